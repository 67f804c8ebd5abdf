/*
 * Mutable holder for one time block of the meal-size settings: a start and end time kept as
 * strings, plus target blood glucose, sensitivity factor and carb ratio quantities. It is filled
 * either through the all-field constructor or the no-arg constructor and setters. equals compares
 * all five fields.
 */
package com.priveren.ddcs.lillycloud.models;

public class LC3MealSizeTimeBlock {

    private String startTime;

    private String endTime;

    private LC3Quantity targetBg;

    private LC3Quantity sensitivityFactor;

    private LC3Quantity carbRatio;

    /**
     * Leaves every field null. Calling equals on such an instance throws NullPointerException at
     * the first step, startTime.equals.
     */
    public LC3MealSizeTimeBlock() { }

    /**
     * Stores the arguments without any checks, so nulls are accepted here and only fail later in
     * equals.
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
        if (o instanceof LC3MealSizeTimeBlock) {
            LC3MealSizeTimeBlock timeBlock = (LC3MealSizeTimeBlock) o;
            // The times are compared as exact text, so "8:00" and "08:00" count as different
            // blocks. All five fields on this side must be non-null. A null on the other side
            // fails only when that comparison is reached, because && stops at the first mismatch.
            return this.startTime.equals(timeBlock.getStartTime()) &&
                    this.endTime.equals(timeBlock.getEndTime()) &&
                    this.targetBg.equals(timeBlock.getTargetBg()) &&
                    this.sensitivityFactor.equals(timeBlock.getSensitivityFactor()) &&
                    this.carbRatio.equals(timeBlock.getCarbRatio());
        }
        return false;
    }

}
