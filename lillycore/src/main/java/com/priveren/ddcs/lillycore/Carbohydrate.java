package com.priveren.ddcs.lillycore;

/**
 * Represents carbohydrate.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public final class Carbohydrate implements CarbohydrateQuantity {
    private final float value;
    private final CarbohydrateUnit unit;

    /**
     * Instantiates a new Carbohydrate.
     *
     * @param value the value
     * @param unit  the unit
     */
    public Carbohydrate(float value, CarbohydrateUnit unit) {
        this.value = value;
        this.unit = unit;
    }

    @Override
    public float getValue() {
        return value;
    }

    @Override
    public CarbohydrateUnit getUnit() {
        return unit;
    }

}
