package com.priveren.ddcs.lillycore;

/**
 * Represents insulin quantity.
 */
public final class Insulin implements InsulinQuantity {
    private final float value;
    private final InsulinUnit units;

    /**
     * Instantiates a new Insulin.
     *
     * @param value units of insulin
     * @param units unit of measure
     */
    public Insulin(float value, InsulinUnit units) {
        this.value = value;
        this.units = units;
    }

    @Override
    public float getValue() {
        return value;
    }

    @Override
    public InsulinUnit getUnit() {
        return units;
    }

}
