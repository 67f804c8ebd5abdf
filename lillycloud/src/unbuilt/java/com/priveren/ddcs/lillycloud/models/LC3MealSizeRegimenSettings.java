/*
 * Mutable holder for meal-size dosing settings: insulin duration and its type, adjustment factors,
 * small, medium and large meal quantities, a list of time blocks and a patient-modifiable flag.
 * Accessors store and return the references as given. equals is the only logic and compares every
 * field.
 */
package com.priveren.ddcs.lillycloud.models;

import com.priveren.ddcs.lillycloud.Utils;
import com.priveren.ddcs.lillycloud.enums.InsulinDurationType;

import java.util.List;

public class LC3MealSizeRegimenSettings {

    private LC3Quantity insulinDuration;

    private LC3AdjustmentFactors adjustmentFactors;

    private LC3Quantity smallMeal;

    private LC3Quantity mediumMeal;

    private LC3Quantity largeMeal;

    private List<LC3MealSizeTimeBlock> timeBlocks;

    private InsulinDurationType insulinDurationType;

    /**
     * A primitive, so it defaults to false when never set and has no null case in equals.
     */
    private boolean patientModifiable;

    public LC3Quantity getInsulinDuration() {
        return insulinDuration;
    }

    public void setInsulinDuration(LC3Quantity insulinDuration) {
        this.insulinDuration = insulinDuration;
    }

    public LC3AdjustmentFactors getAdjustmentFactors() {
        return adjustmentFactors;
    }

    public void setAdjustmentFactors(LC3AdjustmentFactors adjustmentFactors) {
        this.adjustmentFactors = adjustmentFactors;
    }

    public LC3Quantity getSmallMeal() {
        return smallMeal;
    }

    public void setSmallMeal(LC3Quantity smallMeal) {
        this.smallMeal = smallMeal;
    }

    public LC3Quantity getMediumMeal() {
        return mediumMeal;
    }

    public void setMediumMeal(LC3Quantity mediumMeal) {
        this.mediumMeal = mediumMeal;
    }

    public LC3Quantity getLargeMeal() {
        return largeMeal;
    }

    public void setLargeMeal(LC3Quantity largeMeal) {
        this.largeMeal = largeMeal;
    }

    public List<LC3MealSizeTimeBlock> getTimeBlocks() {
        return timeBlocks;
    }

    /**
     * The list is stored by reference, so later edits through the caller's list change the result
     * of equals.
     */
    public void setTimeBlocks(List<LC3MealSizeTimeBlock> timeBlocks) {
        this.timeBlocks = timeBlocks;
    }

    public InsulinDurationType getInsulinDurationType() {
        return insulinDurationType;
    }

    public void setInsulinDurationType(InsulinDurationType insulinDurationType) {
        this.insulinDurationType = insulinDurationType;
    }

    public boolean isPatientModifiable() {
        return patientModifiable;
    }

    public void setPatientModifiable(boolean patientModifiable) {
        this.patientModifiable = patientModifiable;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof LC3MealSizeRegimenSettings) {
            LC3MealSizeRegimenSettings regimenSettings = (LC3MealSizeRegimenSettings) o;
            // Only adjustmentFactors and timeBlocks go through the Utils helpers. insulinDuration,
            // insulinDurationType and the three meal sizes are dereferenced directly, so on this
            // object they must be non-null or a NullPointerException is thrown. Because && stops
            // at the first false, a mismatch earlier in the chain skips those dereferences: if
            // adjustmentFactors differ, a null insulinDuration is never reached.
            // insulinDurationType is an enum, so its equals is identity.
            return Utils.nullCompare(this.adjustmentFactors, regimenSettings.getAdjustmentFactors()) &&
                    Utils.nullListCompare(this.timeBlocks, regimenSettings.getTimeBlocks()) &&
                    this.insulinDuration.equals(regimenSettings.getInsulinDuration()) &&
                    this.insulinDurationType.equals(regimenSettings.getInsulinDurationType()) &&
                    this.isPatientModifiable() == regimenSettings.isPatientModifiable() &&
                    this.smallMeal.equals(regimenSettings.getSmallMeal()) &&
                    this.mediumMeal.equals(regimenSettings.getMediumMeal()) &&
                    this.largeMeal.equals(regimenSettings.getLargeMeal());
        }
        return false;
    }

}
