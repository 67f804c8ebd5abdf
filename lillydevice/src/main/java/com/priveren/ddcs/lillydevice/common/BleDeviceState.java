/*
 * Lists the connection lifecycle states of a BLE device, each with a readable description;
 * DeviceStateMachine checks moves between them and names them in its error message.
 */
package com.priveren.ddcs.lillydevice.common;

public enum BleDeviceState {
    DISCONNECTED("Disconnected"),
    SCANNING("Scanning"),
    CONNECTING("Connecting"),
    AUTHENTICATING("Authenticating"),
    CONNECTED("Connected"),
    DISCONNECTING("Disconnecting"),
    CANCELLED("Cancelled");

    private final String description;

    BleDeviceState(final String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
