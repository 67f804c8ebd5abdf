package com.priveren.ddcs.lillycore;

/**
 * The enum Carbohydrate unit stores the unit of measure for carbohydrate values.
 */
public enum CarbohydrateUnit implements UnitOfMeasure {
    /**
     * This is the only unit defined, so every carbohydrate value is in grams.
     */
    GRAMS("g");

    private String abbreviation;

    CarbohydrateUnit(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    @Override
    public String getAbbreviation() {
        return abbreviation;
    }
}
