/*
 * Holds one reference string for a prescription, set by constructor or setter. Equality and
 * hashing both use only that reference, through Objects.equals and Objects.hashCode, so equal
 * prescriptions always hash alike. Nine probes track the two constructors, the accessors and the
 * branches of equals.
 */
package com.priveren.ddcs.lillycloud.models.medicationadministration;

import java.util.Objects;
import org.jacoco.agent.rt.internal_b6258fc.Offline;

public class LC3Prescription {
    private String reference;
    private static transient boolean[] $jacocoData;

    public LC3Prescription() {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[0] = true;
    }

    /**
     * Stores the given reference as is; a null argument leaves the object in the same state as the
     * no-arg constructor.
     */
    public LC3Prescription(String reference) {
        boolean[] $jacocoInit = $jacocoInit();
        this.reference = reference;
        $jacocoInit[1] = true;
    }

    public String getReference() {
        boolean[] $jacocoInit = $jacocoInit();
        String reference = this.reference;
        $jacocoInit[2] = true;
        return reference;
    }

    public void setReference(String reference) {
        boolean[] $jacocoInit = $jacocoInit();
        this.reference = reference;
        $jacocoInit[3] = true;
    }

    /**
     * Compares this object's reference with the other's null-safely. A null reference matches
     * only another null reference. Probes 4 and 5 mark the two false paths.
     */
    @Override
    public boolean equals(Object o) {
        boolean equal;
        boolean[] $jacocoInit = $jacocoInit();
        // Null fails instanceof, so equals(null) returns false without reading any field.
        if (!(o instanceof LC3Prescription)) {
            $jacocoInit[4] = true;
            equal = false;
            $jacocoInit[7] = true;
        } else if (Objects.equals(this.reference, ((LC3Prescription) o).getReference())) {
            equal = true;
            $jacocoInit[6] = true;
        } else {
            $jacocoInit[5] = true;
            equal = false;
            $jacocoInit[7] = true;
        }
        // Every path reaches this point, so probe 8 marks any finished call, while probe 6 or 7
        // tells which result it gave.
        $jacocoInit[8] = true;
        return equal;
    }

    @Override
    public int hashCode() {
        // Objects.hashCode gives 0 for a null reference, which agrees with equals treating two
        // nulls as equal.
        return Objects.hashCode(this.reference);
    }

    private static boolean[] $jacocoInit() {
        boolean[] data = $jacocoData;
        if (data != null) {
            return data;
        }
        boolean[] probes = Offline.getProbes(1751065419964339737L, "com/lilly/ddcs/lillycloud/models/medicationadministration/LC3Prescription", 9);
        $jacocoData = probes;
        return probes;
    }
}
