/*
 * Bolus calculator settings: insulin duration with its type, adjustment factors, a list of
 * per-period time blocks and a patient-modifiable flag. They are kept in a mutable bean whose
 * equality checks every field.
 */
package com.priveren.ddcs.lillycloud.models;

import com.priveren.ddcs.lillycloud.Utils;
import com.priveren.ddcs.lillycloud.enums.InsulinDurationType;

import java.util.List;

public class LC3BolusRegimenSettings {

    private LC3Quantity insulinDuration;
    private LC3AdjustmentFactors adjustmentFactors;
    private List<LC3BolusTimeBlock> timeBlocks;
    private InsulinDurationType insulinDurationType;
    /**
     * This is a primitive boolean, so it starts as false under both constructors; only the setter
     * changes it.
     */
    private boolean patientModifiable;

    public LC3BolusRegimenSettings() {
    }

    /**
     * Sets every field except patientModifiable, which stays false.
     */
    public LC3BolusRegimenSettings(LC3Quantity insulinDuration, LC3AdjustmentFactors adjustmentFactors, List<LC3BolusTimeBlock> timeBlocks, InsulinDurationType insulinDurationType) {
        this.insulinDuration = insulinDuration;
        this.adjustmentFactors = adjustmentFactors;
        this.timeBlocks = timeBlocks;
        this.insulinDurationType = insulinDurationType;
    }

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

    public List<LC3BolusTimeBlock> getTimeBlocks() {
        return timeBlocks;
    }

    public void setTimeBlocks(List<LC3BolusTimeBlock> timeBlocks) {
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
        if (obj instanceof LC3BolusRegimenSettings) {
            LC3BolusRegimenSettings other = (LC3BolusRegimenSettings) obj;
            // Equality needs all five fields to match. insulinDuration and insulinDurationType are
            // called directly, so both must be non-null on this object, while adjustmentFactors
            // and timeBlocks go through the Utils helpers. Because of short-circuiting, a mismatch
            // in duration stops the comparison before the time block list is walked.
            return insulinDuration.equals(other.getInsulinDuration()) &&
                    insulinDurationType.equals(other.getInsulinDurationType()) &&
                    (isPatientModifiable() == other.isPatientModifiable()) &&
                    (Utils.nullCompare(adjustmentFactors, other.getAdjustmentFactors())) &&
                    (Utils.nullListCompare(timeBlocks, other.getTimeBlocks()));
        }
        return false;
    }
}
