/*
 * Describes one time window of a meal-size regimen: start and end times kept as text, plus target,
 * sensitivity and carb-ratio quantities. It is a mutable bean whose equals checks all five fields
 * in order and stops at the first one that differs. hashCode mixes the same five fields, so equal
 * blocks land in the same hash bucket.
 */
package com.priveren.ddcs.lillycloud.models.supportinginformation;

import java.util.Objects;

/**
 * Time block for meal-size regimens: the same fields as LC3FixedTimeBlock plus carbRatio.
 */
public class LC3MealSizeTimeBlock {

    private String startTime;
    private String endTime;
    private LC3Quantity targetBg;
    private LC3Quantity sensitivityFactor;
    private LC3Quantity carbRatio;

    public LC3MealSizeTimeBlock() {
    }

    /**
     * Takes all five values in field order. No argument is required to be non-null, and nothing
     * checks that the times form a valid range.
     */
    public LC3MealSizeTimeBlock(String startTime, String endTime, LC3Quantity targetBg, LC3Quantity sensitivityFactor, LC3Quantity carbRatio) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.targetBg = targetBg;
        this.sensitivityFactor = sensitivityFactor;
        this.carbRatio = carbRatio;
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

    public LC3Quantity getCarbRatio() {
        return carbRatio;
    }

    public void setCarbRatio(LC3Quantity carbRatio) {
        this.carbRatio = carbRatio;
    }

    @Override
    public boolean equals(Object o) {
        // Every field may be null. Start and end times match only as identical strings.
        if (o instanceof LC3MealSizeTimeBlock) {
            LC3MealSizeTimeBlock block = (LC3MealSizeTimeBlock) o;
            if (!Objects.equals(this.startTime, block.getStartTime())) {
                return false;
            } else if (!Objects.equals(this.endTime, block.getEndTime())) {
                return false;
            } else if (!Objects.equals(this.targetBg, block.getTargetBg())) {
                return false;
            } else if (!Objects.equals(this.sensitivityFactor, block.getSensitivityFactor())) {
                return false;
            } else return Objects.equals(this.carbRatio, block.getCarbRatio());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Matches the five fields equals uses; with every field null the hash is 31^5 = 28629151.
        return Objects.hash(startTime, endTime, targetBg, sensitivityFactor, carbRatio);
    }
}
