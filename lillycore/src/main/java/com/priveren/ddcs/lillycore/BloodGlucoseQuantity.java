package com.priveren.ddcs.lillycore;

/**
 * Represents a blood glucose quantity.
 */
public interface BloodGlucoseQuantity extends Quantity {
    /**
     * Gets the unit measure.
     *
     * @return blood glucose unit of measure
     */
    @Override
    BloodGlucoseUnit getUnit();
}
