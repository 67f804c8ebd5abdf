package com.priveren.ddcs.lillydevice.insulin;

import com.priveren.ddcs.lillydevice.insulin.util.Range;

/**
 * This class represent a specific rgb color ranges for a RGBColor
 */
class RgbColorRange {

    /**
     * Ranges start null. checkRgbColorRange returns false for a null color or while any range is
     * unset. It returns true only when red, green and blue each fall within their own range.
     */
    private Range<Double> mRedRange;
    private Range<Double> mGreenRange;
    private Range<Double> mBlueRange;

    Range<Double> getRedRange() {
        return mRedRange;
    }

    void setRedRange(Range<Double> mRedRange) {
        this.mRedRange = mRedRange;
    }

    Range<Double> getGreenRange() {
        return mGreenRange;
    }

    void setGreenRange(Range<Double> mGreenRange) {
        this.mGreenRange = mGreenRange;
    }

    Range<Double> getBlueRange() {
        return mBlueRange;
    }

    void setBlueRange(Range<Double> mBlueRange) {
        this.mBlueRange = mBlueRange;
    }

    /**
     * Check if a RGB color is within this range.
     *
     * @param mRgbColor Rgb color to be validate within range
     * @return {@link Boolean} True if color is within range, else false.
     */
    public boolean checkRgbColorRange(RGBColor mRgbColor) {
        if (mRgbColor == null || mRedRange == null || mBlueRange == null || mGreenRange == null) {
            return false;
        }
        return mRedRange.contains(mRgbColor.getRed()) && mGreenRange.contains(mRgbColor.getGreen()) && mBlueRange.contains(mRgbColor.getBlue());
    }
}
