/*
 * Settings for an initial titration meal dose plus a list of meals dosed as stable, with custom
 * equality and a coarse hash.
 */
package com.priveren.ddcs.lillycloud.models.supportinginformation;

import com.priveren.ddcs.lillycloud.Utils;

import java.util.List;
import java.util.Objects;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class LC3AutonomyRegimenSettings {
    private LC3MealDose initialMealTitration;
    private List<LC3MealDose> mealsToDoseAsStable;

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof LC3AutonomyRegimenSettings)) {
           return false;
        }
        final LC3AutonomyRegimenSettings other = (LC3AutonomyRegimenSettings) obj;

        // The meal list is compared through Utils.nullListCompare before the titration dose, which
        // Objects.equals hands to LC3MealDose.equals.
        if (!Utils.nullListCompare(mealsToDoseAsStable, other.getMealsToDoseAsStable())) {
            return false;
        } else if (!Objects.equals(initialMealTitration, other.getInitialMealTitration())) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses only whether the titration is set and the list size. For example, a null titration
        // with 2 meals gives 0*31+2 = 2, and a set titration with 3 meals gives 31+3 = 34.
        int result = initialMealTitration == null ? 0 : 1;
        result = 31 * result + (mealsToDoseAsStable == null ? 0 : mealsToDoseAsStable.size());
        return result;
    }

}
