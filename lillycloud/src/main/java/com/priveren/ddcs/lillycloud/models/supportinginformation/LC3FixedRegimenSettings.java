/*
 * Holds the settings of a fixed-dose regimen as a mutable bean: an insulin duration quantity and
 * its duration type, adjustment factors, lists of meal doses and time blocks, and a
 * patient-modifiable flag. Setters store values with no checks. equals and hashCode read the same
 * six fields, and equals stops at the first field that differs.
 */
package com.priveren.ddcs.lillycloud.models.supportinginformation;

import com.priveren.ddcs.lillycloud.Utils;
import com.priveren.ddcs.lillycloud.enums.InsulinDurationType;

import java.util.List;
import java.util.Objects;

/**
 * Settings for a fixed-dose regimen. Two instances are equal when every field matches, as checked
 * in equals below.
 */
public class LC3FixedRegimenSettings {

    /**
     * equals compares this with Objects.equals, which treats two nulls as equal and otherwise
     * calls LC3Quantity.equals.
     */
    private LC3Quantity insulinDuration;
    private LC3AdjustmentFactors adjustmentFactors;
    private List<LC3MealDose> fixedDoses;
    private List<LC3FixedTimeBlock> timeBlocks;
    private InsulinDurationType insulinDurationType;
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

    public List<LC3MealDose> getFixedDoses() {
        return fixedDoses;
    }

    /**
     * Stores the caller's list reference itself, and getFixedDoses hands back that same reference,
     * so changes made to the list later alter this object's equality and hash.
     */
    public void setFixedDoses(List<LC3MealDose> fixedDoses) {
        this.fixedDoses = fixedDoses;
    }

    public List<LC3FixedTimeBlock> getTimeBlocks() {
        return timeBlocks;
    }

    public void setTimeBlocks(List<LC3FixedTimeBlock> timeBlocks) {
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
        // A null argument falls through to false, because instanceof is false for null.
        if (o instanceof LC3FixedRegimenSettings) {
            LC3FixedRegimenSettings settings = (LC3FixedRegimenSettings) o;
            // Each branch returns false at the first mismatch, so the Utils comparisons run only
            // after the duration, duration type and flag all match.
            if (!Objects.equals(this.insulinDuration, settings.getInsulinDuration())) {
                return false;
            } else if (!Objects.equals(this.insulinDurationType, settings.getInsulinDurationType())) {
                return false;
            } else if (isPatientModifiable() != settings.isPatientModifiable()) {
                return false;
            } else if (!Utils.nullCompare(adjustmentFactors, settings.getAdjustmentFactors())) {
                return false;
            } else if (!Utils.nullListCompare(fixedDoses, settings.getFixedDoses())) {
                return false;
            } else return Utils.nullListCompare(timeBlocks, settings.getTimeBlocks());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes the boolean and hashes each list with List.hashCode, which depends on
        // element order, so the same elements in another order usually hash differently.
        return Objects.hash(insulinDuration, insulinDurationType, patientModifiable, adjustmentFactors, fixedDoses, timeBlocks);
    }
}
