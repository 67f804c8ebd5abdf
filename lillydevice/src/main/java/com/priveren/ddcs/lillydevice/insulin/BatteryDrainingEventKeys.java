/*
 * Defines four battery-draining event kinds, each paired with a fixed camel-case string key that
 * getDrainEvent returns as is.
 */
package com.priveren.ddcs.lillydevice.insulin;

public enum BatteryDrainingEventKeys {
    REPEATED_BUTTON_PRESSES("repeatedButtonPresses"),
    LONG_BUTTON_PRESSES("longButtonPresses"),
    TOO_MANY_MANUAL_SYNCS("tooManyManualSyncs"),
    TOO_MANY_PAIRING_REQUESTS("tooManyPairingRequests");

    /**
     * Set once by the constructor and never reassigned.
     */
    private String drainEvent;

    BatteryDrainingEventKeys(String drainEvent) {
        this.drainEvent = drainEvent;
    }

    public String getDrainEvent() {
        return drainEvent;
    }
}
