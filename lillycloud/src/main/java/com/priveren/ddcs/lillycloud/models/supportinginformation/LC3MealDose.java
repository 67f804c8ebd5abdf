/*
 * Pairs a dose quantity with the meal it belongs to. Two pairs are equal only when both the dose
 * and the meal match, and hashCode uses the same two fields, so instances work as set or map keys.
 */
package com.priveren.ddcs.lillycloud.models.supportinginformation;

import com.priveren.ddcs.lillycloud.enums.Meal;

import java.util.Objects;

/**
 * A dose quantity tied to one meal.
 */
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
    public boolean equals(Object o) {
        // dose and meal may be null. meal is an enum, so its equals is identity.
        if (o instanceof LC3MealDose) {
            LC3MealDose mealDose = (LC3MealDose) o;
            if (!Objects.equals(this.dose, mealDose.getDose())) {
                return false;
            } else return Objects.equals(this.meal, mealDose.getMeal());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // With both fields null the hash is 31 * 31 = 961.
        return Objects.hash(dose, meal);
    }
}
