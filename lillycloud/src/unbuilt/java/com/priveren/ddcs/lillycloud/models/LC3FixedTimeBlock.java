/*
 * One time period of fixed-dose settings: start and end times as strings, with targetBg and
 * sensitivityFactor quantities. It has the same shape as the bolus time block but no carb ratio.
 */
package com.priveren.ddcs.lillycloud.models;

public class LC3FixedTimeBlock {

    /**
     * The times are stored exactly as given, so equality between blocks is textual.
     */
    private String startTime;
    private String endTime;
    private LC3Quantity targetBg;
    private LC3Quantity sensitivityFactor;

    public LC3FixedTimeBlock() {
    }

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
    public boolean equals(Object obj) {
        if (obj instanceof LC3FixedTimeBlock) {
            LC3FixedTimeBlock other = (LC3FixedTimeBlock) obj;
            // All four fields are compared via their own equals, so each must be non-null on this
            // object. An argument that is not an LC3FixedTimeBlock, null included, returns false.
            return startTime.equals(other.getStartTime()) &&
                    endTime.equals(other.getEndTime()) &&
                    targetBg.equals(other.getTargetBg()) &&
                    sensitivityFactor.equals(other.getSensitivityFactor());
        }
        return false;
    }
}
