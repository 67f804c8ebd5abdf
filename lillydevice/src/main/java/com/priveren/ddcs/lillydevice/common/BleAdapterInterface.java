/*
 * Single query for whether Bluetooth is enabled, implemented by BleAdapterImpl.
 */
package com.priveren.ddcs.lillydevice.common;

interface BleAdapterInterface {
    boolean isAdapterEnabled();
}
