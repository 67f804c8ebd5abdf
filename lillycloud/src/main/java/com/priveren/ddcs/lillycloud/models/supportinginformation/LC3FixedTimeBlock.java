/*
 * Holds one time range with its target and sensitivity values as a plain mutable bean. Its
 * equality and its hash both use all four fields, so two blocks built from the same values act as
 * one key in a hash set or map. Nothing checks that the start comes before the end or that the
 * times parse; they stay as the strings given.
 */
package com.priveren.ddcs.lillycloud.models.supportinginformation;

import java.util.Objects;

/**
 * One time range with its target and sensitivity quantities.
 */
public class LC3FixedTimeBlock {

    private String startTime;
    private String endTime;
    private LC3Quantity targetBg;
    private LC3Quantity sensitivityFactor;

    public LC3FixedTimeBlock() {
    }

    /**
     * Stores the four values as given, with no copy or check. Any of them may be null, and
     * equality later treats two nulls as matching.
     */
    public LC3FixedTimeBlock(String startTime, String endTime, LC3Quantity targetBg, LC3Quantity sensitivityFactor) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.targetBg = targetBg;
        this.sensitivityFactor = sensitivityFactor;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public LC3Quantity getTargetBg() {
        return targetBg;
    }

    public void setTargetBg(LC3Quantity targetBg) {
        this.targetBg = targetBg;
    }

    public LC3Quantity getSensitivityFactor() {
        return sensitivityFactor;
    }

    public void setSensitivityFactor(LC3Quantity sensitivityFactor) {
        this.sensitivityFactor = sensitivityFactor;
    }

    @Override
    public boolean equals(Object o) {
        // Each of the four fields may be null. Times match only as identical strings, so "08:00" and "8:00" count as different.
        if (o instanceof LC3FixedTimeBlock) {
            LC3FixedTimeBlock block = (LC3FixedTimeBlock) o;
            if (!Objects.equals(this.startTime, block.getStartTime())) {
                return false;
            } else if (!Objects.equals(this.endTime, block.getEndTime())) {
                return false;
            } else if (!Objects.equals(this.targetBg, block.getTargetBg())) {
                return false;
            } else return Objects.equals(this.sensitivityFactor, block.getSensitivityFactor());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Uses the same four fields that equals compares, so equal blocks hash alike. A block with
        // all four fields null still hashes to a fixed value: 31^4 = 923521.
        return Objects.hash(startTime, endTime, targetBg, sensitivityFactor);
    }
}
