package com.priveren.ddcs.lillycloud.models;

import java.util.Objects;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

/**
 * Holds one nullable flag. Equality compares only that flag.
 */
public class PrimaryDeviceCheckResponse {
    /**
     * is the user's primary device assigned to this device
     */
    private Boolean isPrimary;

    private static transient boolean[] $jacocoData;

    /**
     * Default constructor.
     */
    public PrimaryDeviceCheckResponse() {
        boolean[] probes = $jacocoInit();
        probes[0] = true;
    }

    /**
     * get is the user's primary device assigned to this device
     *
     * @return is the user's primary device assigned to this device
     */
    public Boolean getPrimary() {
        // May return null, which is distinct from false. Callers must check before unboxing.
        boolean[] probes = $jacocoInit();
        Boolean isPrimary = this.isPrimary;
        probes[1] = true;
        return isPrimary;
    }

    /**
     * set is the user's primary device assigned to this device
     *
     * @param primary is the user's primary device assigned to this device
     */
    public void setPrimary(Boolean primary) {
        boolean[] probes = $jacocoInit();
        isPrimary = primary;
        probes[2] = true;
    }

    /**
     * equality comparison
     *
     * @param other object to be compared
     * @return if the values are the same
     */
    @Override
    public boolean equals(Object other) {
        boolean result;
        boolean[] probes = $jacocoInit();
        if (!(other instanceof PrimaryDeviceCheckResponse)) {
            probes[3] = true;
            result = false;
            probes[6] = true;
        } else {
            // Null equals null, but null never equals Boolean.FALSE.
            if (Objects.equals(this.isPrimary, ((PrimaryDeviceCheckResponse) other).getPrimary())) {
                probes[5] = true;
                result = true;
            } else {
                probes[4] = true;
                result = false;
                probes[6] = true;
            }
        }
        probes[7] = true;
        return result;
    }

    /**
     * hash code consistent with equals
     *
     * @return hash of the flag
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(this.isPrimary);
    }

    /**
     * Fetches the probe array once and reuses it on later calls.
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes;
        boolean[] data = $jacocoData;
        if (data != null) {
            probes = data;
        } else {
            // Eight probes cover indices 0 to 7.
            probes = Offline.getProbes(3038304710340987037L, "com/priveren/ddcs/lillycloud/models/PrimaryDeviceCheckResponse", 8);
            $jacocoData = probes;
        }
        return probes;
    }
}
