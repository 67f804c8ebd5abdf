/*
 * Value object carrying five optional Double adjustment factors, with equality and hashing both
 * defined over all five fields.
 */
package com.priveren.ddcs.lillycloud.models.supportinginformation;

import com.priveren.ddcs.lillycloud.Utils;

import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class LC3AdjustmentFactors {
    private Double activity;
    private Double stress;
    private Double illness;
    private Double menstruation;
    private Double steroid;

    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false before any field is read.
        if (!(obj instanceof LC3AdjustmentFactors)) {
           return false;
        }

        final LC3AdjustmentFactors other = (LC3AdjustmentFactors) obj;

        // The factors are checked in a fixed order through Utils.nullCompare, and the method
        // returns false at the first pair that helper rejects.
        if (!Utils.nullCompare(activity, other.getActivity())) {
            return false;
        } else if (!Utils.nullCompare(stress, other.getStress())) {
            return false;
        } else if (!Utils.nullCompare(illness, other.getIllness())) {
            return false;
        } else if (!Utils.nullCompare(menstruation, other.getMenstruation())) {
            return false;
        } else if (!Utils.nullCompare(steroid, other.getSteroid())) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals checks, so a new field must be added to both
        // methods to keep them consistent.
        return Objects.hash(activity, stress, illness, menstruation, steroid);
    }

}
