/*
 * Ties one dose quantity to a Meal value; the autonomy and fixed regimen settings hold lists of
 * these.
 */
package com.priveren.ddcs.lillycloud.models;

import com.priveren.ddcs.lillycloud.enums.Meal;

public class LC3MealDose {

    private LC3Quantity dose;
    private Meal meal;

    public LC3MealDose() {
    }

    public LC3MealDose(LC3Quantity dose, Meal meal) {
        this.dose = dose;
        this.meal = meal;
    }

    public LC3Quantity getDose() {
        return dose;
    }

    public void setDose(LC3Quantity dose) {
        this.dose = dose;
    }

    public Meal getMeal() {
        return meal;
    }

    public void setMeal(Meal meal) {
        this.meal = meal;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof LC3MealDose) {
            LC3MealDose other = (LC3MealDose) obj;
            // dose and meal are compared by calling their own equals, so both must be non-null on
            // this object; an argument of any other type gives false.
            return dose.equals(other.getDose()) &&
                    meal.equals(other.getMeal());
        }
        return false;
    }
}
