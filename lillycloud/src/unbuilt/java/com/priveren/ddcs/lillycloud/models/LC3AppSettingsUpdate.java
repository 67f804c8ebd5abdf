/*
 * Holds a map of string settings for an update and compares two updates by their maps, while its
 * methods mark JaCoCo coverage probes in one static boolean array.
 */
package com.priveren.ddcs.lillycloud.models;

import com.priveren.ddcs.lillycloud.Utils;

import java.util.Map;

import org.jacoco.agent.rt.internal_3570298.Offline;

public class LC3AppSettingsUpdate {
    private Map<String, String> settings;
    /**
     * Probe array shared by all instances and filled lazily by $jacocoInit; slots 0 to 4 mark the
     * constructor, getter, setter and the two exits of equals.
     */
    private static transient boolean[] $jacocoData;

    public LC3AppSettingsUpdate() {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[0] = true;
    }

    public Map<String, String> getSettings() {
        boolean[] $jacocoInit = $jacocoInit();
        Map<String, String> settings = this.settings;
        $jacocoInit[1] = true;
        return settings;
    }

    public void setSettings(Map<String, String> settings) {
        boolean[] $jacocoInit = $jacocoInit();
        this.settings = settings;
        $jacocoInit[2] = true;
    }

    @Override
    public boolean equals(Object o) {
        boolean[] $jacocoInit = $jacocoInit();
        if (o instanceof LC3AppSettingsUpdate) {
            // Equality rests only on the settings map and is delegated to Utils.nullMapCompare;
            // any other type, null included, falls through to false.
            boolean nullMapCompare = Utils.nullMapCompare(this.settings, ((LC3AppSettingsUpdate) o).getSettings());
            $jacocoInit[3] = true;
            return nullMapCompare;
        }
        $jacocoInit[4] = true;
        return false;
    }

    /**
     * Returns the cached probe array, asking the JaCoCo runtime for a five-slot array under this
     * class id only while none is cached.
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes != null) {
            return probes;
        }
        probes = Offline.getProbes(3138830441549248047L, "com/lilly/ddcs/lillycloud/models/LC3AppSettingsUpdate", 5);
        $jacocoData = probes;
        return probes;
    }
}
