/*
 * Prints four quantities, each with its unit abbreviation and how long ago it was taken. readings
 * and taken are parallel arrays matched by index, so they must have the same length.
 * RelativeTime.relativeDurationString turns each gap to now into text.
 */
package com.priveren.ddcs.examples;

import com.priveren.ddcs.lillycore.BloodGlucose;
import com.priveren.ddcs.lillycore.BloodGlucoseUnit;
import com.priveren.ddcs.lillycore.Carbohydrate;
import com.priveren.ddcs.lillycore.CarbohydrateUnit;
import com.priveren.ddcs.lillycore.Insulin;
import com.priveren.ddcs.lillycore.InsulinUnit;
import com.priveren.ddcs.lillycore.Quantity;
import com.priveren.ddcs.lillycore.util.RelativeTime;

import java.time.LocalDateTime;

import org.junit.Test;

/** Core units: a meal's readings with their units, and how long ago each was taken. */
public class CoreExample {

    @Test
    public void run() {
        // Taken once, so every gap is measured from the same instant.
        LocalDateTime now = LocalDateTime.now();
        Quantity[] readings = {
            new BloodGlucose(142f, BloodGlucoseUnit.getInstance(0)),
            new BloodGlucose(7.9f, BloodGlucoseUnit.getInstance(1)),
            new Carbohydrate(45f, CarbohydrateUnit.GRAMS),
            new Insulin(6f, InsulinUnit.INSULIN),
        };
        // One gap per reading: 65 seconds, 3 hours 2 minutes, 2 days, and 3 months 5 days.
        LocalDateTime[] taken = {now.minusSeconds(65), now.minusHours(3).minusMinutes(2), now.minusDays(2),
            now.minusMonths(3).minusDays(5)};
        for (int i = 0; i < readings.length; i++) {
            System.out.printf("[core] %s %s, %s ago%n", readings[i].getValue(),
                readings[i].getUnit().getAbbreviation(), RelativeTime.relativeDurationString(taken[i], now));
        }
    }
}
