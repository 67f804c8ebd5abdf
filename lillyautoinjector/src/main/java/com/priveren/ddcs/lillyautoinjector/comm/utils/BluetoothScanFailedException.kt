/*
 * Scan failure exception that puts the given failure name into a fixed message.
 */
package com.priveren.ddcs.lillyautoinjector.comm.utils

internal class BluetoothScanFailedException(
    message: String
) : IllegalStateException("Bluetooth scan failed with error code $message")
