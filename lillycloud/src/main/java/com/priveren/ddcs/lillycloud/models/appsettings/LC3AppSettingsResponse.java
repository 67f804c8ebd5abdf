/*
 * Holds a settings map and an update timestamp in a mutable bean filled through its setters.
 * Equality uses Utils.nullMapCompare on the maps and Objects.equals on the timestamps, while the
 * hash uses only the timestamp, so any two equal responses always share a hash. Every constructor,
 * accessor and exit of equals sets a JaCoCo probe in one static array shared by all instances.
 */
package com.priveren.ddcs.lillycloud.models.appsettings;

import com.priveren.ddcs.lillycloud.Utils;

import java.time.Instant;
import java.util.Map;
import java.util.Objects;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public class LC3AppSettingsResponse {
    private Map<String, String> settings;
    private Instant updatedAt;
    /**
     * Shared by every instance once $jacocoInit fills it: index 0 is the constructor, 1 to 4 the
     * accessors, and 5 to 10 the branches of equals.
     */
    private static transient boolean[] $jacocoData;

    public LC3AppSettingsResponse() {
        $jacocoInit()[0] = true;
    }

    public Map<String, String> getSettings() {
        boolean[] $jacocoInit = $jacocoInit();
        Map<String, String> map = this.settings;
        $jacocoInit[1] = true;
        return map;
    }

    public void setSettings(Map<String, String> settings) {
        boolean[] $jacocoInit = $jacocoInit();
        this.settings = settings;
        $jacocoInit[2] = true;
    }

    public Instant getUpdatedAt() {
        boolean[] $jacocoInit = $jacocoInit();
        Instant instant = this.updatedAt;
        $jacocoInit[3] = true;
        return instant;
    }

    public void setUpdatedAt(Instant updatedAt) {
        boolean[] $jacocoInit = $jacocoInit();
        this.updatedAt = updatedAt;
        $jacocoInit[4] = true;
    }

    /**
     * Compares the maps through Utils.nullMapCompare first and only then looks at updatedAt.
     * updatedAt is compared null-safely, so it need not be set before equals is called.
     */
    @Override
    public boolean equals(Object o) {
        boolean equal;
        boolean[] $jacocoInit = $jacocoInit();
        if (o instanceof LC3AppSettingsResponse) {
            LC3AppSettingsResponse response = (LC3AppSettingsResponse) o;
            // A map mismatch skips the timestamp check, sets probe 5 and falls through to the
            // shared false exit, which sets probes 8 and 9.
            if (!Utils.nullMapCompare(this.settings, response.getSettings())) {
                $jacocoInit[5] = true;
            } else if (Objects.equals(this.updatedAt, response.getUpdatedAt())) {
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
        $jacocoInit[10] = true;
        return false;
    }

    @Override
    public int hashCode() {
        // Hashing only updatedAt keeps the contract with equals: equal responses must have equal
        // updatedAt, so their hashes match whatever nullMapCompare decides about the maps. A null
        // updatedAt hashes to 0.
        return Objects.hashCode(this.updatedAt);
    }

    /**
     * Returns the cached array; on first use it asks Offline for it by class id, name and a count
     * of 11, then stores it so later calls skip the lookup.
     */
    private static boolean[] $jacocoInit() {
        boolean[] data = $jacocoData;
        if (data != null) {
            return data;
        }
        boolean[] probes = Offline.getProbes(7580464790709774611L, "com/lilly/ddcs/lillycloud/models/appsettings/LC3AppSettingsResponse", 11);
        $jacocoData = probes;
        return probes;
    }
}
