/*
 * Wraps a settings map for an update request. Equality rests wholly on Utils.nullMapCompare, and
 * hashCode returns a constant so it cannot disagree with that comparison. Probes 0 to 4 record the
 * constructor, the two accessors and the two exits of equals.
 */
package com.priveren.ddcs.lillycloud.models.appsettings;

import com.priveren.ddcs.lillycloud.Utils;

import java.util.Map;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public class LC3AppSettingsUpdate {
    private Map<String, String> settings;
    private static transient boolean[] $jacocoData;

    public LC3AppSettingsUpdate() {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[0] = true;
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

    @Override
    public boolean equals(Object o) {
        boolean[] $jacocoInit = $jacocoInit();
        // Null and other types fail this test and return false with probe 4, so nullMapCompare
        // only ever sees another update's map.
        if (o instanceof LC3AppSettingsUpdate) {
            boolean nullMapCompare = Utils.nullMapCompare(this.settings, ((LC3AppSettingsUpdate) o).getSettings());
            $jacocoInit[3] = true;
            return nullMapCompare;
        }
        $jacocoInit[4] = true;
        return false;
    }

    /**
     * Constant, so that it agrees with whatever Utils.nullMapCompare treats as equal.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    private static boolean[] $jacocoInit() {
        boolean[] data = $jacocoData;
        if (data != null) {
            return data;
        }
        // Five probes: the constructor, the getter, the setter and the two returns of equals.
        boolean[] probes = Offline.getProbes(1752704257575257542L, "com/lilly/ddcs/lillycloud/models/appsettings/LC3AppSettingsUpdate", 5);
        $jacocoData = probes;
        return probes;
    }
}
