/*
 * Keeps one reference string with a getter and setter, and compares two instances by that string,
 * with two null references counting as equal. Every method first fetches one shared static boolean
 * array from the JaCoCo offline agent and sets its own slots to true as it runs, so the array
 * records which paths have executed.
 */
package com.priveren.ddcs.lillycloud.models;

import org.jacoco.agent.rt.internal_3570298.Offline;

/**
 * Holds a single reference String.
 */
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

    @Override
    public boolean equals(Object o) {
        boolean[] $jacocoInit = $jacocoInit();
        boolean equal = false;
        // An argument that is null or of another class fails instanceof and leaves equal false; an
        // instance of a subclass passes and is compared through getReference().
        if (!(o instanceof LC3BasedOn)) {
            $jacocoInit[3] = true;
            $jacocoInit[6] = true;
        } else if (this.reference == null ? ((LC3BasedOn) o).getReference() == null : this.reference.equals(((LC3BasedOn) o).getReference())) {
            $jacocoInit[5] = true;
            equal = true;
        } else {
            $jacocoInit[4] = true;
            $jacocoInit[6] = true;
        }
        // Slot 7 is set on every path, so it marks that equals returned.
        $jacocoInit[7] = true;
        return equal;
    }

    /**
     * 8 probe slots, for indices 0 to 7.
     */
    private static boolean[] $jacocoInit() {
        // The agent is asked once, by class id, name and slot count; the array is cached in the
        // static field and handed back on every later call.
        boolean[] probes = $jacocoData;
        if (probes != null) {
            return probes;
        }
        probes = Offline.getProbes(6870806713531260143L, "com/lilly/ddcs/lillycloud/models/LC3BasedOn", 8);
        $jacocoData = probes;
        return probes;
    }
}
