/*
 * One time period of bolus settings: start and end times kept as strings, with targetBg,
 * sensitivityFactor and carbRatio held as LC3Quantity values.
 */
package com.priveren.ddcs.lillycloud.models;

public class LC3BolusTimeBlock {

    /**
     * The times are plain strings, and nothing here parses them, checks their format or checks
     * that start precedes end. Equality therefore compares exact text, so "08:00" and "8:00"
     * differ.
     */
    private String startTime;
    private String endTime;
    private LC3Quantity targetBg;
    private LC3Quantity sensitivityFactor;
    private LC3Quantity carbRatio;

    public LC3BolusTimeBlock() {
    }

    public LC3BolusTimeBlock(String startTime, String endTime, LC3Quantity targetBg, LC3Quantity sensitivityFactor, LC3Quantity carbRatio) {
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
    public boolean equals(Object obj) {
        if (obj instanceof LC3BolusTimeBlock) {
            LC3BolusTimeBlock other = (LC3BolusTimeBlock) obj;
            // All five fields are compared by calling their own equals, so each must be non-null
            // on this object. String.equals returns false for a null argument, so a missing time
            // on the other block gives false. Any argument that is not an LC3BolusTimeBlock also
            // gives false.
            return startTime.equals(other.getStartTime()) &&
                    endTime.equals(other.getEndTime()) &&
                    targetBg.equals(other.getTargetBg()) &&
                    sensitivityFactor.equals(other.getSensitivityFactor()) &&
                    carbRatio.equals(other.getCarbRatio());
        }
        return false;
    }
}
