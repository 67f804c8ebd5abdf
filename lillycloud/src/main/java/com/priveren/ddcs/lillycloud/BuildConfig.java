package com.priveren.ddcs.lillycloud;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public final class BuildConfig {
    public static final String LIBRARY_PACKAGE_NAME = "com.priveren.ddcs.lillycloud";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "";
    public BuildConfig() {boolean[] $jacocoInit = $jacocoInit(); $jacocoInit[0] = true;}
    private static transient boolean[] $jacocoData;

    private static boolean[] $jacocoInit() {
        if ($jacocoData != null) {
            return $jacocoData;
        } else {
            boolean[] $jacocoInit = Offline.getProbes(1569379945085644453L, "com/priveren/ddcs/lillycloud/BuildConfig", 1);
            $jacocoData = $jacocoInit;
            return $jacocoInit;
        }
    }
}
