package com.priveren.ddcs.lillydevice.insulin;

import com.priveren.ddcs.lillydevice.insulin.util.Range;

/**
 * This class represents a LabColor with Lc, Ac, Bc values.
 */
public class LabColor {

    /**
     * Set only in the constructor, with no setter to change them.
     */
    private double lc;
    private double ac;
    private double bc;

    /**
     * Constructs a new instance of a LabColor with the Lc, Ac, and Bc values.
     * @param lc LC value
     * @param ac AC value
     * @param bc BC value
     */
    public LabColor(double lc, double ac, double bc) {
        this.lc = lc;
        this.ac = ac;
        this.bc = bc;
    }

    /**
     * Check if color is within the valid color range.
     * @return True if color is within valid range.
     */
    public boolean isValid() {
        // Builds new ranges on every call. With the current constants these bounds equal the
        // HUMALOGU100 bounds, so any valid color also matches HUMALOGU_100 in
        // LABColorMedicationMap.
        LabColorRange labColorRange = new LabColorRange();
        labColorRange.setLCRange(new Range<>(LabColorConstants.LC_LOW_VALUE, LabColorConstants.LC_HIGH_VALUE));
        labColorRange.setACRange(new Range<>(LabColorConstants.AC_LOW_VALUE, LabColorConstants.AC_HIGH_VALUE));
        labColorRange.setBCRange(new Range<>(LabColorConstants.BC_LOW_VALUE, LabColorConstants.BC_HIGH_VALUE));

        return labColorRange.checkColorRange(new LabColor(lc, ac, bc));
    }

    /**
     * Get the LC value
     * @return LC value.
     */
    public double getLc() {
        return lc;
    }

    /**
     * Get the AC value
     * @return AC value.
     */
    public double getAc() {
        return ac;
    }

    /**
     * Get the BC value;
     * @return BC value.
     */
    public double getBc() {
        return bc;
    }
}
