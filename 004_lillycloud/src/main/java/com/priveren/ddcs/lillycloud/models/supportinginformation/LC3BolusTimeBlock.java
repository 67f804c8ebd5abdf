package com.priveren.ddcs.lillycloud.models.supportinginformation;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * One time window with its target glucose, sensitivity factor and carb ratio; start and end times
 * are kept as strings.
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class LC3BolusTimeBlock {
    private String startTime;
    private String endTime;
    private LC3Quantity targetBg;
    private LC3Quantity sensitivityFactor;
    private LC3Quantity carbRatio;

    /**
     * Equal only when all five fields are equal. Times compare as text, so "08:00" and "8:00"
     * count as different blocks.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof LC3BolusTimeBlock)) {
           return false;
        }
        final LC3BolusTimeBlock other = (LC3BolusTimeBlock) obj;
        if (!startTime.equals(other.getStartTime())) {
            return false;
        } else if (!endTime.equals(other.getEndTime())) {
            return false;
        } else if (!targetBg.equals(other.getTargetBg())) {
            return false;
        }
        if (!sensitivityFactor.equals(other.getSensitivityFactor())) {
            return false;
        } else if (!carbRatio.equals(other.getCarbRatio())) {
            return false;
        }
        return true;
    }
}
