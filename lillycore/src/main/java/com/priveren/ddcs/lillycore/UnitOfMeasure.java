package com.priveren.ddcs.lillycore;

/**
 * The interface for a unit of measure.
 */
@SuppressWarnings("WeakerAccess")
public interface UnitOfMeasure {

    /**
     * The unit of measure abbreviation.
     *
     * @return the unit of measure abbreviation
     */
    String getAbbreviation();
}
