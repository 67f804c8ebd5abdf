package com.priveren.ddcs.lillycloud.models;

import java.time.Instant;
import java.util.Objects;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

/**
 * Pairs a status code with the Instant of its last change. Both take part in equals.
 */
public class LC3RegimenStatus {
    /**
     * coded representation of regimen statuses
     */
    private String statusCode;

    /**
     * the date on which the status change was last updated
     */
    private Instant statusDate;

    private static transient boolean[] $jacocoData;

    /**
     * Default constructor.
     */
    public LC3RegimenStatus() {
        boolean[] probes = $jacocoInit();
        probes[0] = true;
    }

    /**
     * get the coded representation of regimen statuses
     *
     * @return the coded representation of regimen statuses
     */
    public String getStatusCode() {
        boolean[] probes = $jacocoInit();
        String statusCode = this.statusCode;
        probes[1] = true;
        return statusCode;
    }

    /**
     * set the coded representation of regimen statuses
     *
     * @param statusCode the coded representation of regimen statuses
     */
    public void setStatusCode(String statusCode) {
        boolean[] probes = $jacocoInit();
        this.statusCode = statusCode;
        probes[2] = true;
    }

    /**
     * get the date on which the status change was last updated
     *
     * @return the date on which the status change was last updated
     */
    public Instant getStatusDate() {
        boolean[] probes = $jacocoInit();
        Instant statusDate = this.statusDate;
        probes[3] = true;
        return statusDate;
    }

    /**
     * set the date on which the status change was last updated
     *
     * @param statusDate the date on which the status change was last updated
     */
    public void setStatusDate(Instant statusDate) {
        boolean[] probes = $jacocoInit();
        this.statusDate = statusDate;
        probes[4] = true;
    }

    /**
     * equals comparison
     *
     * @param other object to be compared
     * @return if all properties are the same
     */
    @Override
    public boolean equals(Object other) {
        boolean[] probes = $jacocoInit();
        // Null fails instanceof and reaches the false return at the end, marked by probe 10.
        if (other instanceof LC3RegimenStatus) {
            LC3RegimenStatus regimenStatus = (LC3RegimenStatus) other;
            boolean result = false;
            // The code is compared first. A mismatch skips the date check and leaves result false,
            // with probe 8 marking that exit.
            if (!Objects.equals(this.statusCode, regimenStatus.getStatusCode())) {
                probes[5] = true;
                probes[8] = true;
            } else {
                // Instant equality is exact to the nanosecond, so one moment stored at different
                // precisions will not match.
                if (Objects.equals(this.statusDate, regimenStatus.getStatusDate())) {
                    probes[7] = true;
                    result = true;
                } else {
                    probes[6] = true;
                    probes[8] = true;
                }
            }
            probes[9] = true;
            return result;
        }
        probes[10] = true;
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.statusCode, this.statusDate);
    }

    /**
     * Fetches the probe array on first use and caches it in $jacocoData.
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes;
        boolean[] data = $jacocoData;
        if (data != null) {
            probes = data;
        } else {
            // Eleven probes cover indices 0 to 10. Each new getter, setter or branch needs its own
            // index.
            probes = Offline.getProbes(-4113517972321452853L, "com/lilly/ddcs/lillycloud/models/LC3RegimenStatus", 11);
            $jacocoData = probes;
        }
        return probes;
    }
}
