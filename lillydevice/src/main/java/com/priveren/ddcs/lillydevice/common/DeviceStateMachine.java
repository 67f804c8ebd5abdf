/*
 * Tracks one BLE connection state and enforces a fixed set of allowed transitions between
 * BleDeviceState values. The first moveTo call accepts any state, because there is no current
 * state yet. After that, a move to the same state returns false and changes nothing. An allowed
 * move updates the state and returns true, and any other move throws IllegalStateException. The
 * allowed moves are stored as from-to pairs and matched through Pair's equality.
 */
package com.priveren.ddcs.lillydevice.common;

import androidx.core.util.Pair;

import java.util.HashSet;
import java.util.Set;

public class DeviceStateMachine {
    private BleDeviceState currentState;
    /**
     * The constructor adds 23 from-to pairs; the capacity argument only sizes the HashSet.
     */
    private Set<Pair<BleDeviceState,BleDeviceState>> allowedTransitions = new HashSet<Pair<BleDeviceState,BleDeviceState>>(23);

    /**
     * CONNECTED can only move to DISCONNECTED or DISCONNECTING, and CANCELLED can be reached only
     * from AUTHENTICATING.
     */
    DeviceStateMachine() {
        allowedTransitions.add(new Pair<>(BleDeviceState.DISCONNECTED, BleDeviceState.CONNECTED));
        allowedTransitions.add(new Pair<>(BleDeviceState.DISCONNECTED, BleDeviceState.CONNECTING));
        allowedTransitions.add(new Pair<>(BleDeviceState.DISCONNECTED, BleDeviceState.AUTHENTICATING));
        allowedTransitions.add(new Pair<>(BleDeviceState.DISCONNECTED, BleDeviceState.SCANNING));

        allowedTransitions.add(new Pair<>(BleDeviceState.CONNECTING, BleDeviceState.DISCONNECTING));
        allowedTransitions.add(new Pair<>(BleDeviceState.CONNECTING, BleDeviceState.DISCONNECTED));
        allowedTransitions.add(new Pair<>(BleDeviceState.CONNECTING, BleDeviceState.CONNECTED));
        allowedTransitions.add(new Pair<>(BleDeviceState.CONNECTING, BleDeviceState.AUTHENTICATING));

        allowedTransitions.add(new Pair<>(BleDeviceState.AUTHENTICATING, BleDeviceState.DISCONNECTING));
        allowedTransitions.add(new Pair<>(BleDeviceState.AUTHENTICATING, BleDeviceState.DISCONNECTED));
        allowedTransitions.add(new Pair<>(BleDeviceState.AUTHENTICATING, BleDeviceState.CONNECTING));
        allowedTransitions.add(new Pair<>(BleDeviceState.AUTHENTICATING, BleDeviceState.CONNECTED));

        allowedTransitions.add(new Pair<>(BleDeviceState.CONNECTED, BleDeviceState.DISCONNECTED));
        allowedTransitions.add(new Pair<>(BleDeviceState.CONNECTED, BleDeviceState.DISCONNECTING));

        allowedTransitions.add(new Pair<>(BleDeviceState.DISCONNECTING, BleDeviceState.DISCONNECTED));
        allowedTransitions.add(new Pair<>(BleDeviceState.DISCONNECTING, BleDeviceState.SCANNING));

        allowedTransitions.add(new Pair<>(BleDeviceState.SCANNING, BleDeviceState.DISCONNECTED));
        allowedTransitions.add(new Pair<>(BleDeviceState.SCANNING, BleDeviceState.CONNECTING));
        allowedTransitions.add(new Pair<>(BleDeviceState.SCANNING, BleDeviceState.AUTHENTICATING));

        allowedTransitions.add(new Pair<>(BleDeviceState.AUTHENTICATING, BleDeviceState.CANCELLED));
        allowedTransitions.add(new Pair<>(BleDeviceState.CANCELLED, BleDeviceState.DISCONNECTED));
        allowedTransitions.add(new Pair<>(BleDeviceState.CANCELLED, BleDeviceState.AUTHENTICATING));
        allowedTransitions.add(new Pair<>(BleDeviceState.CANCELLED, BleDeviceState.SCANNING));
    }

    /**
     * For example, DISCONNECTED to SCANNING returns true, a second move to SCANNING returns false,
     * and SCANNING to CONNECTED throws because that pair is absent. newState must be non-null once
     * a state is set.
     */
    boolean moveTo(final BleDeviceState newState) {
        // A null newState here leaves the machine uninitialised, so the next call is also accepted
        // without a check.
        if(currentState == null) {
            currentState = newState;
            return true;
        }

        if (newState.equals(currentState)) {return false;}

        if(allowedTransitions.contains(new Pair<BleDeviceState,BleDeviceState>(currentState, newState))) {
            currentState = newState;
            return true;
        } else {
            throw new IllegalStateException("state transition not allowed: " + currentState.getDescription() + " to " + newState.getDescription());
        }
    }

    public BleDeviceState getCurrentState() {
        return currentState;
    }
}
