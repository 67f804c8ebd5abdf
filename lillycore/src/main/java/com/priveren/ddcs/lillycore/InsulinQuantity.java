package com.priveren.ddcs.lillycore;

/**
 * Represents an insulin quantity.
 */
public interface InsulinQuantity extends Quantity {
    /**
     * Gets the unit of measure.
     *
     * @return insulin unit of measure
     */
    @Override
    InsulinUnit getUnit();
}
