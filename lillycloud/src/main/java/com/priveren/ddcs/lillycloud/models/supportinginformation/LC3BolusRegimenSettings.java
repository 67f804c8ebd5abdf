/*
 * Bolus settings made of an insulin duration and its type, adjustment factors, time blocks and a
 * patient-modifiable flag. Equality checks every field, but the hash uses only two of them.
 */
package com.priveren.ddcs.lillycloud.models.supportinginformation;

import com.priveren.ddcs.lillycloud.Utils;
import com.priveren.ddcs.lillycloud.enums.InsulinDurationType;

import java.util.List;
import java.util.Objects;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class LC3BolusRegimenSettings {
    private LC3Quantity insulinDuration;
    private LC3AdjustmentFactors adjustmentFactors;
    private List<LC3BolusTimeBlock> timeBlocks;
    private InsulinDurationType insulinDurationType;
    /**
     * Not a constructor parameter, so it stays false unless the setter is called.
     */
    private boolean patientModifiable;

    /**
     * Leaves patientModifiable at its default of false.
     */
    public LC3BolusRegimenSettings(LC3Quantity insulinDuration, LC3AdjustmentFactors adjustmentFactors,
            List<LC3BolusTimeBlock> timeBlocks, InsulinDurationType insulinDurationType) {
        this.insulinDuration = insulinDuration;
        this.adjustmentFactors = adjustmentFactors;
        this.timeBlocks = timeBlocks;
        this.insulinDurationType = insulinDurationType;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof LC3BolusRegimenSettings)) {
           return false;
        }

        final LC3BolusRegimenSettings other = (LC3BolusRegimenSettings) obj;

        // Duration, duration type and the flag are compared directly. Adjustment factors go
        // through Utils.nullCompare, and the block list goes through Utils.nullListCompare, which
        // decides how element order and nulls are treated.
        if (!Objects.equals(insulinDuration, other.getInsulinDuration())) {
            return false;
        } else if (!Objects.equals(insulinDurationType, other.getInsulinDurationType())) {
            return false;
        } else if (isPatientModifiable() != other.isPatientModifiable()) {
            return false;
        } else if (!Utils.nullCompare(adjustmentFactors, other.getAdjustmentFactors())) {
            return false;
        } else if (!Utils.nullListCompare(timeBlocks, other.getTimeBlocks())) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Only the duration type and the flag feed the hash, so settings that differ only in
        // duration, factors or blocks hash alike. Equal objects still get equal hashes because
        // equals also checks both fields.
        return Objects.hash(insulinDurationType, patientModifiable);
    }
}
