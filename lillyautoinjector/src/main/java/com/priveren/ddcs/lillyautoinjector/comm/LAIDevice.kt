/*
 * Pairs a Bluetooth device with its serial number and forwards state queries and transitions to
 * its own LAIInjectorStateMachine, which is created lazily on first use. Before any accepted move,
 * both state and previousState read as Unknown. The generated data-class equality and hashing use
 * only device and serialNumber, never the state.
 */
package com.priveren.ddcs.lillyautoinjector.comm

import android.bluetooth.BluetoothDevice

/**
 * LAIDevice
 *
 * Whenever we need to access, use the available properties and methods from this class
 *
 */
data class LAIDevice (
    val device: BluetoothDevice,
    val serialNumber: String
                        ) {
    val address: String
        get() = device.address

    private val stateMachine by lazy { LAIInjectorStateMachine() }

    val previousState: LAIInjectorState
        get() = stateMachine.previousState ?: LAIInjectorState.Unknown

    val state: LAIInjectorState
        get() = stateMachine.currentState ?: LAIInjectorState.Unknown

    fun moveTo(newState: LAIInjectorState): Boolean {
        return stateMachine.moveTo(newState)
    }

    fun isShutdown(): Boolean = stateMachine.isShutdown()

    fun isConnectedDataReceived(): Boolean {
        return stateMachine.isConnectedDataReceived()
    }

    fun setConnectedDataReceived() {
        stateMachine.setConnectedDataReceived(true)
    }
}
