/*
 * Checks that each quantity type reports its value together with its unit's abbreviation, and that
 * blood glucose unit codes outside the known ones give no unit.
 */
package com.priveren.ddcs.lillycore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class QuantityTest {

    private static String describe(Quantity quantity) {
        return quantity.getValue() + " " + quantity.getUnit().getAbbreviation();
    }

    @Test
    public void quantitiesCarryTheirUnits() {
        assertEquals("4.5 insulin", describe(new Insulin(4.5f, InsulinUnit.INSULIN)));
        // Code 0 gives mg/dL and code 1 gives mmol/L; float values print with one decimal place,
        // so 120f reads as 120.0.
        assertEquals("120.0 mg/dL", describe(new BloodGlucose(120f, BloodGlucoseUnit.getInstance(0))));
        assertEquals("6.7 mmol/L", describe(new BloodGlucose(6.7f, BloodGlucoseUnit.getInstance(1))));
        assertEquals("30.0 g", describe(new Carbohydrate(30f, CarbohydrateUnit.GRAMS)));
    }

    @Test
    public void unknownBloodGlucoseCodeHasNoUnit() {
        assertNull(BloodGlucoseUnit.getInstance(2));
    }
}
