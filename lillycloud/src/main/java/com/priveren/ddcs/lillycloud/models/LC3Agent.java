/*
 * Holds an optional reference string and display string, with plain getters and setters, and
 * defines equality and hashing over both fields. Each method also sets a JaCoCo coverage probe
 * flag. The flags live in one static array that is fetched from the Offline runtime on first use
 * and cached for later calls.
 */
package com.priveren.ddcs.lillycloud.models;

import com.priveren.ddcs.lillycloud.Utils;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

import java.util.Objects;

/**
 * A reference and display pair. Both Strings are optional and are set only through the setters.
 */
public class LC3Agent {
    private String reference;
    private String display;
    /**
     * Shared by all instances; it is null until the first call to $jacocoInit, then holds the
     * probe flags.
     */
    private static transient boolean[] $jacocoData;

    public LC3Agent() {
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

    public String getDisplay() {
        boolean[] $jacocoInit = $jacocoInit();
        String display = this.display;
        $jacocoInit[3] = true;
        return display;
    }

    public void setDisplay(String display) {
        boolean[] $jacocoInit = $jacocoInit();
        this.display = display;
        $jacocoInit[4] = true;
    }

    @Override
    public boolean equals(Object o) {
        boolean[] $jacocoInit = $jacocoInit();
        if (o instanceof LC3Agent) {
            LC3Agent that = (LC3Agent) o;
            boolean equal;
            // Reference is compared first; a mismatch there returns false without looking at
            // display.
            if (!Utils.nullCompare(this.reference, that.getReference())) {
                $jacocoInit[5] = true;
                equal = false;
                $jacocoInit[8] = true;
            } else if (Utils.nullCompare(this.display, that.getDisplay())) {
                equal = true;
                $jacocoInit[7] = true;
            } else {
                $jacocoInit[6] = true;
                equal = false;
                $jacocoInit[8] = true;
            }
            $jacocoInit[9] = true;
            return equal;
        }
        // Any argument that is not an LC3Agent ends here, including null, because instanceof is
        // false for null.
        $jacocoInit[10] = true;
        return false;
    }

    @Override
    public int hashCode() {
        // Objects.hash accepts null fields, so an agent with neither value set still hashes
        // without error.
        return Objects.hash(this.reference, this.display);
    }

    /**
     * Lazily loads and caches the probe array; its 11 slots cover indices 0 to 10.
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes != null) {
            return probes;
        }
        // Requests an 11-slot probe array for this class id and name, then stores it so later
        // calls return the cached array.
        probes = Offline.getProbes(-5656323587677833458L, "com/lilly/ddcs/lillycloud/models/LC3Agent", 11);
        $jacocoData = probes;
        return probes;
    }
}
