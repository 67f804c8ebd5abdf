/*
 * Pairs a dose quantity with an LC3Timing to describe one dosage instruction. equals checks the
 * two fields in order, each with Objects.equals, so it relies on the equals of LC3Quantity and
 * LC3Timing. hashCode combines the same two fields through Objects.hash, so the two methods stay
 * consistent as long as those types keep theirs. Eleven probes cover the constructor, the four
 * accessors and the branches of equals.
 */
package com.priveren.ddcs.lillycloud.models.medicationrequests;

import com.priveren.ddcs.lillycloud.models.supportinginformation.LC3Quantity;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

import java.util.Objects;

public class LC3DosageInstruction {
    private LC3Quantity doseQuantity;
    private LC3Timing timing;
    private static transient boolean[] $jacocoData;

    public LC3DosageInstruction() {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[0] = true;
    }

    public LC3Quantity getDoseQuantity() {
        boolean[] $jacocoInit = $jacocoInit();
        LC3Quantity doseQuantity = this.doseQuantity;
        $jacocoInit[1] = true;
        return doseQuantity;
    }

    public void setDoseQuantity(LC3Quantity doseQuantity) {
        boolean[] $jacocoInit = $jacocoInit();
        this.doseQuantity = doseQuantity;
        $jacocoInit[2] = true;
    }

    public LC3Timing getTiming() {
        boolean[] $jacocoInit = $jacocoInit();
        LC3Timing timing = this.timing;
        $jacocoInit[3] = true;
        return timing;
    }

    public void setTiming(LC3Timing timing) {
        boolean[] $jacocoInit = $jacocoInit();
        this.timing = timing;
        $jacocoInit[4] = true;
    }

    /**
     * Checks doseQuantity before timing, each null-safely. Timing is never consulted once the
     * quantities differ. Probes 5 and 6 mark which check failed.
     */
    @Override
    public boolean equals(Object o) {
        boolean equal;
        boolean[] $jacocoInit = $jacocoInit();
        if (o instanceof LC3DosageInstruction) {
            LC3DosageInstruction instruction = (LC3DosageInstruction) o;
            // Example: equal quantities with timings whose events are "x" and "y" pass this test,
            // fail the next, set probe 6 and return false through probes 8 and 9.
            if (!Objects.equals(this.doseQuantity, instruction.getDoseQuantity())) {
                $jacocoInit[5] = true;
            } else if (Objects.equals(this.timing, instruction.getTiming())) {
                equal = true;
                $jacocoInit[7] = true;
                $jacocoInit[9] = true;
                return equal;
            } else {
                $jacocoInit[6] = true;
            }
            equal = false;
            $jacocoInit[8] = true;
            $jacocoInit[9] = true;
            return equal;
        }
        // Reached only for null or an object of another type; no field is read.
        $jacocoInit[10] = true;
        return false;
    }

    @Override
    public int hashCode() {
        // Objects.hash counts a null field as 0, so an instruction with both fields null still
        // hashes without error.
        return Objects.hash(this.doseQuantity, this.timing);
    }

    private static boolean[] $jacocoInit() {
        boolean[] data = $jacocoData;
        if (data != null) {
            return data;
        }
        boolean[] probes = Offline.getProbes(-2934831094921542917L, "com/lilly/ddcs/lillycloud/models/medicationrequests/LC3DosageInstruction", 11);
        $jacocoData = probes;
        return probes;
    }
}
