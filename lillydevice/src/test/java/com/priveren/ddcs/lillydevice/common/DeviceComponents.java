package com.priveren.ddcs.lillydevice.common;

import android.content.Context;

/**
 * The dagger component is built once per process, from the first context. Each Robolectric test
 * has its own application, so tests build it again from theirs.
 */
public final class DeviceComponents {
    private DeviceComponents() {
    }

    public static void rebuild(Context context) {
        DaggerInjector.buildComponent(context);
    }
}
