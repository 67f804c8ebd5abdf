/*
 * One bolus time block, given by start and end strings, with a target, a sensitivity factor and a
 * carb ratio as LC3Quantity values.
 */
package com.priveren.ddcs.lillycloud.models.supportinginformation;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import java.util.Objects;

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

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof LC3BolusTimeBlock)) {
           return false;
        }
        final LC3BolusTimeBlock other = (LC3BolusTimeBlock) obj;
        // All five fields are compared with Objects.equals. Strings match on exact text, and
        // quantities rely on LC3Quantity.equals.
        if (!Objects.equals(startTime, other.getStartTime())) {
            return false;
        } else if (!Objects.equals(endTime, other.getEndTime())) {
            return false;
        } else if (!Objects.equals(targetBg, other.getTargetBg())) {
            return false;
        }
        if (!Objects.equals(sensitivityFactor, other.getSensitivityFactor())) {
            return false;
        } else if (!Objects.equals(carbRatio, other.getCarbRatio())) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, which keeps the two methods
        // consistent.
        return Objects.hash(startTime, endTime, targetBg, sensitivityFactor, carbRatio);
    }
}
