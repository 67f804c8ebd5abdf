/*
 * Groups the four kinds of dose regimen settings (autonomy, bolus calculator, fixed dose and
 * meal-size calculator), any of which may be null.
 */
package com.priveren.ddcs.lillycloud.models.supportinginformation;

import com.priveren.ddcs.lillycloud.Utils;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import java.util.Objects;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class LC3DoseRegimenSettings {
    private LC3AutonomyRegimenSettings autonomy;
    private LC3BolusRegimenSettings bolusCalculator;
    private LC3FixedRegimenSettings fixedDose;
    private LC3MealSizeRegimenSettings mealSizeCalculator;

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof LC3DoseRegimenSettings)) {
           return false;
        }

        final LC3DoseRegimenSettings other = (LC3DoseRegimenSettings) obj;

        // Each nested setting is compared with Utils.nullCompare in declaration order, and the
        // method returns false at the first mismatch.
        if (!Utils.nullCompare(autonomy, other.getAutonomy())) {
            return false;
        } else if (!Utils.nullCompare(bolusCalculator, other.getBolusCalculator())) {
            return false;
        } else if (!Utils.nullCompare(fixedDose, other.getFixedDose())) {
            return false;
        } else if (!Utils.nullCompare(mealSizeCalculator, other.getMealSizeCalculator())) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Objects.hash calls each nested hashCode. For the bolus settings only the duration type
        // and flag contribute, and for autonomy only whether the titration is set and the list
        // size.
        return Objects.hash(autonomy, bolusCalculator, fixedDose, mealSizeCalculator);
    }

}
