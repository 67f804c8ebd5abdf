/*
 * Holds fixed bounds for LAB range checks: the HUMALOGU100 set feeds LABColorMedicationMap, and
 * the plain set feeds LabColor.isValid.
 */
package com.priveren.ddcs.lillydevice.insulin;

/**
 * Class holding constants that are necessary for Lab Color class
 */
public class LabColorConstants {
    /**
     * Throws if ever invoked, such as through reflection, so no instance can exist.
     */
    private LabColorConstants() {
        throw new IllegalStateException("LabColorConstants class");
    }

    /**
     * The medication bounds equal the validity bounds below, so any color that passes isValid also
     * matches the medication.
     */
    public static final double HUMALOGU100_LC_LOW_VALUE = 0.0;
    public static final double HUMALOGU100_LC_HIGH_VALUE = 100.0;
    public static final double HUMALOGU100_AC_LOW_VALUE = -100.0;
    public static final double HUMALOGU100_AC_HIGH_VALUE = 100.0;
    public static final double HUMALOGU100_BC_LOW_VALUE = -100.0;
    public static final double HUMALOGU100_BC_HIGH_VALUE = 100.0;
    public static final double LC_LOW_VALUE = 0.0;
    public static final double LC_HIGH_VALUE = 100.0;
    public static final double AC_LOW_VALUE = -100.0;
    public static final double AC_HIGH_VALUE = 100.0;
    public static final double BC_LOW_VALUE = -100.0;
    public static final double BC_HIGH_VALUE = 100.0;
}
