package com.priveren.ddcs.lillydevice.insulin;

import com.priveren.ddcs.lillydevice.insulin.util.Range;

/**
 * This class represent a specific color ranges for the LabColor
 */
public class LabColorRange {

    /**
     * All three ranges start null, and checkColorRange returns false while any is null. A new
     * instance therefore rejects every color until all three setters have run.
     */
    private Range<Double> mLCRange;
    private Range<Double> mACRange;
    private Range<Double> mBCRange;

    public Range<Double> getACRange() {
        return mACRange;
    }

    public void setACRange(Range<Double> acRange) {
        this.mACRange = acRange;
    }

    public Range<Double> getBCRange() {
        return mBCRange;
    }

    public void setBCRange(Range<Double> bcRange) {
        this.mBCRange = bcRange;
    }

    public Range<Double> getLCRange() {
        return mLCRange;
    }

    public void setLCRange(Range<Double> lcRange) {
        this.mLCRange = lcRange;
    }

    /**
     * Check if the LABColor is within the range.
     * @param labColor {@link LabColor} to check.
     * @return True only if labcolor is within all color ranges.
     */
    public boolean checkColorRange(LabColor labColor) {
        if (labColor == null || mACRange == null || mBCRange == null || mLCRange == null) {
            return false;
        }
        // Each component is tested only against its own range. Whether the bounds themselves count
        // as inside follows Range.contains.
        return mLCRange.contains(labColor.getLc()) && mACRange.contains(labColor.getAc()) && mBCRange.contains(labColor.getBc());
    }
}
