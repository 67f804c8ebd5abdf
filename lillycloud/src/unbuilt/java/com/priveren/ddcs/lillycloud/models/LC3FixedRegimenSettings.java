/*
 * Fixed-dose regimen settings: insulin duration and its type, adjustment factors, a list of meal
 * doses, a list of time blocks and a patient-modifiable flag. The class declares no constructor,
 * so an instance starts with every reference null and the flag false and is filled through the
 * setters.
 */
package com.priveren.ddcs.lillycloud.models;

import com.priveren.ddcs.lillycloud.Utils;
import com.priveren.ddcs.lillycloud.enums.InsulinDurationType;

import java.util.List;

public class LC3FixedRegimenSettings {

    private LC3Quantity insulinDuration;
    private LC3AdjustmentFactors adjustmentFactors;
    /**
     * fixedDoses and timeBlocks are separate lists, and nothing here links their entries to each
     * other or checks their lengths.
     */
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
    public boolean equals(Object obj) {
        if (obj instanceof LC3FixedRegimenSettings) {
            LC3FixedRegimenSettings other = (LC3FixedRegimenSettings) obj;
            // Fields are compared in the same order as in the bolus settings, with one extra list.
            // Duration and its type are compared through their own equals, so both must be
            // non-null on this object. Then come the flag, adjustmentFactors through
            // Utils.nullCompare, and both lists through Utils.nullListCompare.
            return insulinDuration.equals(other.getInsulinDuration()) &&
                    insulinDurationType.equals(other.getInsulinDurationType()) &&
                    (isPatientModifiable() == other.isPatientModifiable()) &&
                    (Utils.nullCompare(adjustmentFactors, other.getAdjustmentFactors())) &&
                    (Utils.nullListCompare(fixedDoses, other.getFixedDoses())) &&
                    (Utils.nullListCompare(timeBlocks, other.getTimeBlocks()));
        }
        return false;
    }
}
