package com.priveren.ddcs.lillycore;

/**
 * The enum Insulin unit stores the unit of measure for insulin values.
 */
public enum InsulinUnit implements UnitOfMeasure {

    /**
     * Sole constant, and its abbreviation is the full word rather than a symbol.
     */
    INSULIN("insulin");

    private String abbreviation;

    InsulinUnit(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    @Override
    public String getAbbreviation() {
        return abbreviation;
    }
}
