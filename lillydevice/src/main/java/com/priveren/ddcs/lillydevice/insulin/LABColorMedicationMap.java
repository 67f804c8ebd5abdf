/*
 * Maps a measured LAB color to a vendor medication id: the constructor tests the color against one
 * fixed range set and stores the match, which the getter returns.
 */
package com.priveren.ddcs.lillydevice.insulin;

import com.priveren.ddcs.lillydevice.insulin.model.InsulinDoseContextVendorMedicationID;
import com.priveren.ddcs.lillydevice.insulin.util.Range;

/**
 * LABColorMedicationMap
 */
public class LABColorMedicationMap {


    /**
     * Instantiate a LABColorMedicationMap map
     */
    public LABColorMedicationMap(LabColor labColor) {
        LabColorRange mLabColorRange = new LabColorRange();
        mLabColorRange.setLCRange(new Range<>(LabColorConstants.HUMALOGU100_LC_LOW_VALUE, LabColorConstants.HUMALOGU100_LC_HIGH_VALUE));
        mLabColorRange.setACRange(new Range<>(LabColorConstants.HUMALOGU100_AC_LOW_VALUE, LabColorConstants.HUMALOGU100_AC_HIGH_VALUE));
        mLabColorRange.setBCRange(new Range<>(LabColorConstants.HUMALOGU100_BC_LOW_VALUE, LabColorConstants.HUMALOGU100_BC_HIGH_VALUE));

        // checkColorRange returns false for a null color, so a null argument leaves the id unset.
        if (mLabColorRange.checkColorRange(labColor)) {
            this.vendorMedicationId = InsulinDoseContextVendorMedicationID.HUMALOGU_100;
        }
    }

    private InsulinDoseContextVendorMedicationID vendorMedicationId;

    /**
     * Returns null when the constructor's range check failed.
     */
    public InsulinDoseContextVendorMedicationID getVendorMedicationId() {
        return this.vendorMedicationId;
    }

}
