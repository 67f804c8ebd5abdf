package com.priveren.ddcs.lillycore;

/**
 * The enum Blood glucose unit stores the unit of measure for blood glucose values.
 */
public enum BloodGlucoseUnit implements UnitOfMeasure {
    /**
     * The integer codes 0 and 1 are what getInstance matches against, so each code must stay
     * unique.
     */
    MILLIGRAMS_PER_DECILITER(0, "mg", "dL"),
    MILLIMOLES_PER_LITER(1, "mmol", "L");

    private int value;
    private String dividendAbbreviation;
    private String divisorAbbreviation;
    private String abbreviation;

    BloodGlucoseUnit(int value, String dividendAbbreviation, String divisorAbbreviation) {
        this.value = value;
        this.dividendAbbreviation = dividendAbbreviation;
        this.divisorAbbreviation = divisorAbbreviation;
        // Built once per constant, e.g. "mg" and "dL" give "mg/dL".
        abbreviation = String.format("%s/%s", dividendAbbreviation, divisorAbbreviation);
    }

    /**
     * Gets value.
     *
     * @return the value
     */
    public int getValue() {
        return value;
    }

    /**
     * Gets dividend abbreviation.
     *
     * @return the dividend abbreviation
     */
    public String getDividendAbbreviation() {
        return dividendAbbreviation;
    }

    /**
     * Gets divisor abbreviation.
     *
     * @return the divisor abbreviation
     */
    public String getDivisorAbbreviation() {
        return divisorAbbreviation;
    }

    @Override
    public String getAbbreviation() {
        return abbreviation;
    }

    /**
     * Linear search over the constants. Any code with no matching constant returns null, so
     * callers must check for null.
     */
    public static BloodGlucoseUnit getInstance(int value) {
        for (BloodGlucoseUnit unit : values()) {
            if (unit.getValue() == value) {
                return unit;
            }
        }
        return null;
    }
}
