/*
 * Builds the color lookup table once, as three rows. Each row pairs a medication ID and a color
 * name with that color's average and spread LabColor. The same list is handed back on every
 * request through the VendorMedicationColorTableSource interface.
 */
package com.priveren.ddcs.lillydevice.insulin;

import com.priveren.ddcs.lillydevice.insulin.model.InsulinDoseContextVendorMedicationID;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains the default color info as LAB Colors to be used for vendor color
 * classification table lookups.
 */
public class VendorMedicationColorTable implements VendorMedicationColorTableSource {
    /**
     * Lazily filled cache: it is null until the first request, then it is the one list that every
     * later call returns, so any change a caller makes to it is seen by later callers.
     */
    private List<LabColorTableRow> colors;
    /**
     * These are built from the constants when the table object is constructed; each AVG_ field
     * goes with the SIG_ field of the same color.
     */
    private final LabColor LAB_COLOR_AVG_BURG = new LabColor(VendorMedicationColorConstants.AVG_BURGUNDY_LC, VendorMedicationColorConstants.AVG_BURGUNDY_AC, VendorMedicationColorConstants.AVG_BURGUNDY_BC);
    private final LabColor LAB_COLOR_SIG_BURG = new LabColor(VendorMedicationColorConstants.SIG_BURGUNDY_LC, VendorMedicationColorConstants.SIG_BURGUNDY_AC, VendorMedicationColorConstants.SIG_BURGUNDY_BC);
    private final LabColor LAB_COLOR_AVG_LT_GREY = new LabColor(VendorMedicationColorConstants.AVG_LIGHT_GREY_LC, VendorMedicationColorConstants.AVG_LIGHT_GREY_AC, VendorMedicationColorConstants.AVG_LIGHT_GREY_BC);
    private final LabColor LAB_COLOR_SIG_LT_GREY = new LabColor(VendorMedicationColorConstants.SIG_LIGHT_GREY_LC, VendorMedicationColorConstants.SIG_LIGHT_GREY_AC, VendorMedicationColorConstants.SIG_LIGHT_GREY_BC);
    private final LabColor LAB_COLOR_AVG_ROYAL_BLUE = new LabColor(VendorMedicationColorConstants.AVG_ROYAL_BLUE_LC, VendorMedicationColorConstants.AVG_ROYAL_BLUE_AC, VendorMedicationColorConstants.AVG_ROYAL_BLUE_BC);
    private final LabColor LAB_COLOR_SIG_ROYAL_BLUE = new LabColor(VendorMedicationColorConstants.SIG_ROYAL_BLUE_LC, VendorMedicationColorConstants.SIG_ROYAL_BLUE_AC, VendorMedicationColorConstants.SIG_ROYAL_BLUE_BC);

    @Override
    public List<LabColorTableRow> vendorMedicationColorTable() {
        return defaultColorsList();
    }

    /**
     * Row order is fixed as burgundy, light grey, royal blue. The null check means the rows are
     * added only on the first call, so the list never grows past three entries.
     */
    private List<LabColorTableRow> defaultColorsList() {
        if (colors == null) {
            colors = new ArrayList<>();
            colors.add(new LabColorTableRow(InsulinDoseContextVendorMedicationID.HUMALOGU_100, "burgundy", LAB_COLOR_AVG_BURG, LAB_COLOR_SIG_BURG));
            colors.add(new LabColorTableRow(InsulinDoseContextVendorMedicationID.BASAGLARU_100, "light grey", LAB_COLOR_AVG_LT_GREY, LAB_COLOR_SIG_LT_GREY));
            colors.add(new LabColorTableRow(InsulinDoseContextVendorMedicationID.LYUMJEV_U100, "royal blue", LAB_COLOR_AVG_ROYAL_BLUE, LAB_COLOR_SIG_ROYAL_BLUE));
        }
        return colors;
    }
}
