/*
 * Keeps one process-wide LillyDeviceComponent in a static field. buildComponent must run before
 * getComponent, which returns null until then, and each build replaces the previous component.
 */
package com.priveren.ddcs.lillydevice.common;

import android.content.Context;

class DaggerInjector {
    private static LillyDeviceComponent component;

    private DaggerInjector() {}

    public static LillyDeviceComponent getComponent() {
        return component;
    }

    public static LillyDeviceComponent buildComponent(Context context) {
        component = DaggerLillyDeviceComponent.builder()
                .lillyDeviceModule(new LillyDeviceModule(context))
                .build();
        return component;
    }
}
