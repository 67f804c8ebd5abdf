/*
 * Pairs one initial meal titration dose with a list of meal doses to dose as stable, and compares
 * instances by these two values.
 */
package com.priveren.ddcs.lillycloud.models;

import com.priveren.ddcs.lillycloud.Utils;

import java.util.List;

public class LC3AutonomyRegimenSettings {

    private LC3MealDose initialMealTitration;
    private List<LC3MealDose> mealsToDoseAsStable;

    public LC3MealDose getInitialMealTitration() {
        return initialMealTitration;
    }

    public void setInitialMealTitration(LC3MealDose initialMealTitration) {
        this.initialMealTitration = initialMealTitration;
    }

    public List<LC3MealDose> getMealsToDoseAsStable() {
        return mealsToDoseAsStable;
    }

    public void setMealsToDoseAsStable(List<LC3MealDose> mealsToDoseAsStable) {
        this.mealsToDoseAsStable = mealsToDoseAsStable;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof LC3AutonomyRegimenSettings) {
            LC3AutonomyRegimenSettings other = (LC3AutonomyRegimenSettings) obj;
            // The list goes through Utils.nullListCompare, but initialMealTitration is compared by
            // calling its own equals, so it must be non-null on this object. A null argument fails
            // the instanceof check and returns false.
            return Utils.nullListCompare(mealsToDoseAsStable, other.getMealsToDoseAsStable()) &&
                    initialMealTitration.equals(other.getInitialMealTitration());
        }
        return false;
    }
}
