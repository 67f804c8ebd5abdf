/*
 * Holds the reference string a medication request is based on. equals and hashCode both rest on
 * that one field through Objects.equals and Objects.hashCode, so they agree, and null is a valid
 * value for both. Probes 0 to 7 follow the constructor, the accessors and each branch of equals.
 */
package com.priveren.ddcs.lillycloud.models.medicationrequests;

import java.util.Objects;
import org.jacoco.agent.rt.internal_b6258fc.Offline;

public class LC3BasedOn {
    private String reference;
    private static transient boolean[] $jacocoData;

    public LC3BasedOn() {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[0] = true;
    }

    public String getReference() {
        boolean[] $jacocoInit = $jacocoInit();
        String reference = this.reference;
        $jacocoInit[1] = true;
        return reference;
    }

    public void setReference(String reference) {
        boolean[] $jacocoInit = $jacocoInit();
        this.reference = reference;
        $jacocoInit[2] = true;
    }

    /**
     * Compares the references null-safely, so a null reference equals only another null one.
     * Probes 3 and 4 mark the two false paths.
     */
    @Override
    public boolean equals(Object o) {
        boolean equal;
        boolean[] $jacocoInit = $jacocoInit();
        if (!(o instanceof LC3BasedOn)) {
            $jacocoInit[3] = true;
            equal = false;
            $jacocoInit[6] = true;
        } else if (Objects.equals(this.reference, ((LC3BasedOn) o).getReference())) {
            equal = true;
            $jacocoInit[5] = true;
        } else {
            $jacocoInit[4] = true;
            equal = false;
            $jacocoInit[6] = true;
        }
        // Reached on all three paths, so probe 7 counts finished calls, with probe 5 or 6 showing
        // the result.
        $jacocoInit[7] = true;
        return equal;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.reference);
    }

    private static boolean[] $jacocoInit() {
        boolean[] data = $jacocoData;
        if (data != null) {
            return data;
        }
        boolean[] probes = Offline.getProbes(5896482785048886171L, "com/lilly/ddcs/lillycloud/models/medicationrequests/LC3BasedOn", 8);
        $jacocoData = probes;
        return probes;
    }
}
