/*
 * Holds a battery percentage that is checked once, at construction, to lie in 0 to 100 inclusive;
 * any other value throws.
 */
package com.priveren.ddcs.lillydevice.common;

public final class BatteryLevel {
    private int batteryLevel;

    public BatteryLevel(int batteryLevel) {
        if (batteryLevel < 0 || batteryLevel > 100) {
            throw new IllegalStateException("battery level outside range 0 to 100");
        }

        this.batteryLevel = batteryLevel;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }
}
