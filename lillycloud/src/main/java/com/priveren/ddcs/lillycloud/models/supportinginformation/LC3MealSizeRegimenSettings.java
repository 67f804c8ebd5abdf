/*
 * Holds a meal-size regimen's settings as a mutable bean: an insulin duration and its type,
 * adjustment factors, one quantity per meal size, a list of time blocks, and a flag for whether
 * the patient may change them. equals walks all eight fields in a fixed order and stops at the
 * first mismatch. It sends the adjustment factors and the time-block list through the Utils
 * helpers and the rest through Objects.equals. hashCode mixes the same eight fields.
 */
package com.priveren.ddcs.lillycloud.models.supportinginformation;

import com.priveren.ddcs.lillycloud.Utils;
import com.priveren.ddcs.lillycloud.enums.InsulinDurationType;

import java.util.List;
import java.util.Objects;

/**
 * Settings for a regimen dosed by small, medium or large meal, with per-time-block values.
 */
public class LC3MealSizeRegimenSettings {

    private LC3Quantity insulinDuration;
    private LC3AdjustmentFactors adjustmentFactors;
    private LC3Quantity smallMeal;
    private LC3Quantity mediumMeal;
    private LC3Quantity largeMeal;
    /**
     * The setter stores the caller's list reference and the getter hands the same reference back,
     * so changes made to that list elsewhere show up here.
     */
    private List<LC3MealSizeTimeBlock> timeBlocks;
    private InsulinDurationType insulinDurationType;
    /**
     * A primitive, so it starts false and can't be null, unlike the other seven fields.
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
            LC3MealSizeRegimenSettings settings = (LC3MealSizeRegimenSettings) o;
            // The order of these checks changes only how soon a mismatch returns, not the result;
            // true needs all eight checks to pass.
            if (!Utils.nullCompare(adjustmentFactors, settings.getAdjustmentFactors())) {
                return false;
            } else if (!Utils.nullListCompare(timeBlocks, settings.getTimeBlocks())) {
                return false;
            } else if (!Objects.equals(this.insulinDuration, settings.getInsulinDuration())) {
                return false;
            } else if (!Objects.equals(this.insulinDurationType, settings.getInsulinDurationType())) {
                return false;
            } else if (isPatientModifiable() != settings.isPatientModifiable()) {
                return false;
            } else if (!Objects.equals(this.smallMeal, settings.getSmallMeal())) {
                return false;
            } else if (!Objects.equals(this.mediumMeal, settings.getMediumMeal())) {
                return false;
            } else return Objects.equals(this.largeMeal, settings.getLargeMeal());
        }

        // Reached only when o is null or not of this type.
        return false;
    }

    @Override
    public int hashCode() {
        // patientModifiable is boxed into a Boolean for Objects.hash. The list adds its own
        // hashCode, which by the java.util.List contract depends on element order.
        return Objects.hash(adjustmentFactors, timeBlocks, insulinDuration, insulinDurationType, patientModifiable, smallMeal, mediumMeal, largeMeal);
    }
}
