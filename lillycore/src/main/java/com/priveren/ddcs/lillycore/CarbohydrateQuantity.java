package com.priveren.ddcs.lillycore;

/**
 * Represents a carbohydrate quantity.
 */
public interface CarbohydrateQuantity extends Quantity {
    /**
     * Gets the unit of measure.
     *
     * @return carbohydrate unit of measure
     */
    @Override
    CarbohydrateUnit getUnit();
}
