/*
 * Pairs a dose quantity with its timing.
 */
package com.priveren.ddcs.lillycloud.models;

public class LC3DosageInstruction {

    private LC3Quantity doseQuantity;
    private LC3Timing timing;

    public LC3Quantity getDoseQuantity() {
        return doseQuantity;
    }

    public void setDoseQuantity(LC3Quantity doseQuantity) {
        this.doseQuantity = doseQuantity;
    }

    public LC3Timing  getTiming() {
        return timing;
    }

    public void setTiming(LC3Timing  timing) {
        this.timing = timing;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof LC3DosageInstruction) {
            LC3DosageInstruction other = (LC3DosageInstruction) obj;
            // Both fields are compared through their own equals, so they must be non-null on this
            // object; anything that is not an LC3DosageInstruction gives false.
            return doseQuantity.equals(other.getDoseQuantity()) &&
                    timing.equals(other.getTiming());
        }
        return false;
    }
}
