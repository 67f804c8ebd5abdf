package com.priveren.ddcs.lillycore;

/**
 * Represents blood glucose.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public final class BloodGlucose implements BloodGlucoseQuantity {
    private float value;
    private BloodGlucoseUnit unit;

    /**
     * Instantiates a new Blood glucose.
     *
     * @param value the value
     * @param unit  the unit
     */
    public BloodGlucose(float value, BloodGlucoseUnit unit) {
        this.value = value;
        this.unit = unit;
    }

    @Override
    public float getValue() {
        return value;
    }

    @Override
    public BloodGlucoseUnit getUnit() {
        return unit;
    }

}
