/*
 * Reports whether Bluetooth is switched on by asking the platform's default BluetoothAdapter,
 * behind BleAdapterInterface.
 */
package com.priveren.ddcs.lillydevice.common;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;

class BleAdapterImpl implements BleAdapterInterface {
    @SuppressLint("MissingPermission")
    @Override
    public boolean isAdapterEnabled() {
        return BluetoothAdapter.getDefaultAdapter().isEnabled();
    }
}
