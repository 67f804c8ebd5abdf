package com.priveren.ddcs.lillycore;

/**
 * The interface for all quantities.
 */
public interface Quantity {
    /**
     * Gets the floating point value.
     *
     * @return the floating point value
     */
    float getValue();

    /**
     * Gets the unit of measure.
     *
     * @return unit of measure
     */
    UnitOfMeasure getUnit();
}
