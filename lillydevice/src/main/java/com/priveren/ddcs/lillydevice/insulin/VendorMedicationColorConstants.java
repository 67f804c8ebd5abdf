/*
 * Fixed LAB reference values for three colors. Each color has an average triple (AVG_) and a
 * spread triple (SIG_), with one value per channel in L, a, b order. VendorMedicationColorTable
 * wraps each triple in a LabColor and puts a color's average and spread in the same table row.
 */
package com.priveren.ddcs.lillydevice.insulin;

public class VendorMedicationColorConstants {
    static final double AVG_BURGUNDY_LC = 37.43554;
    static final double AVG_BURGUNDY_AC = 26.69758;
    static final double AVG_BURGUNDY_BC = -1.59437;
    static final double AVG_LIGHT_GREY_LC = 78.66746;
    static final double AVG_LIGHT_GREY_AC = -1.28179;
    static final double AVG_LIGHT_GREY_BC = -0.51736;
    static final double AVG_ROYAL_BLUE_LC = 39.85921;
    static final double AVG_ROYAL_BLUE_AC = -8.55547;
    static final double AVG_ROYAL_BLUE_BC = -12.041;
    /**
     * The spread values are all positive, unlike the averages, whose a and b channels go negative.
     */
    static final double SIG_BURGUNDY_LC = 1.431878;
    static final double SIG_BURGUNDY_AC = 3.207973;
    static final double SIG_BURGUNDY_BC = 0.853908;
    static final double SIG_LIGHT_GREY_LC = 1.685653;
    static final double SIG_LIGHT_GREY_AC = 1.013104;
    static final double SIG_LIGHT_GREY_BC = 0.576452;
    static final double SIG_ROYAL_BLUE_LC = 1.231499;
    static final double SIG_ROYAL_BLUE_AC = 2.158155;
    static final double SIG_ROYAL_BLUE_BC = 1.13112;

    private VendorMedicationColorConstants() {
        throw new IllegalStateException("cannot be instantiated");
    }
}
