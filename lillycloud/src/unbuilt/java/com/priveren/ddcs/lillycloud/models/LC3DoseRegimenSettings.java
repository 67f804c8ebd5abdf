/*
 * Groups four regimen settings (autonomy, bolus calculator, fixed dose and meal size calculator)
 * into one bean. Any slot may be left null, and equality is decided slot by slot.
 */
package com.priveren.ddcs.lillycloud.models;

import com.priveren.ddcs.lillycloud.Utils;

public class LC3DoseRegimenSettings {

    private LC3AutonomyRegimenSettings autonomy;
    private LC3BolusRegimenSettings bolusCalculator;
    private LC3FixedRegimenSettings fixedDose;
    private LC3MealSizeRegimenSettings mealSizeCalculator;

    /**
     * Leaves all four settings null; they are filled through the setters or the four-argument
     * constructor.
     */
    public LC3DoseRegimenSettings() {
    }

    public LC3DoseRegimenSettings(LC3AutonomyRegimenSettings autonomy, LC3BolusRegimenSettings bolusCalculator, LC3FixedRegimenSettings fixedDose, LC3MealSizeRegimenSettings mealSizeCalculator) {
        this.autonomy = autonomy;
        this.bolusCalculator = bolusCalculator;
        this.fixedDose = fixedDose;
        this.mealSizeCalculator = mealSizeCalculator;
    }

    public LC3AutonomyRegimenSettings getAutonomy() {
        return autonomy;
    }

    public void setAutonomy(LC3AutonomyRegimenSettings autonomy) {
        this.autonomy = autonomy;
    }

    public LC3BolusRegimenSettings getBolusCalculator() {
        return bolusCalculator;
    }

    public void setBolusCalculator(LC3BolusRegimenSettings bolusCalculator) {
        this.bolusCalculator = bolusCalculator;
    }

    public LC3FixedRegimenSettings getFixedDose() {
        return fixedDose;
    }

    public void setFixedDose(LC3FixedRegimenSettings fixedDose) {
        this.fixedDose = fixedDose;
    }

    public LC3MealSizeRegimenSettings getMealSizeCalculator() {
        return mealSizeCalculator;
    }

    public void setMealSizeCalculator(LC3MealSizeRegimenSettings mealSizeCalculator) {
        this.mealSizeCalculator = mealSizeCalculator;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof LC3DoseRegimenSettings) {
            LC3DoseRegimenSettings other = (LC3DoseRegimenSettings) obj;
            // Each of the four slots is passed to Utils.nullCompare, and all four must agree.
            // Evaluation stops at the first slot that does not, and an argument of any other type,
            // null included, gives false.
            return (Utils.nullCompare(autonomy, other.getAutonomy())) &&
                    (Utils.nullCompare(bolusCalculator, other.getBolusCalculator())) &&
                    (Utils.nullCompare(fixedDose, other.getFixedDose())) &&
                    (Utils.nullCompare(mealSizeCalculator, other.getMealSizeCalculator()));
        }
        return false;
    }
}
