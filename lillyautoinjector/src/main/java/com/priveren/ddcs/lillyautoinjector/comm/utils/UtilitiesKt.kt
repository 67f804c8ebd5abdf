/*
 * Builds Bluetooth characteristic UUIDs from short ids, derives a per-class log tag, and formats a
 * device serial number as hex.
 */
@file:JvmName("UtilitiesKt")

package com.priveren.ddcs.lillyautoinjector.comm.utils

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID

private const val UUID_PREFIX = "0000"
/**
 * For example, the short id "2a19" becomes 00002a19-0000-1000-8000-00805f9b34fb.
 */
private const val UUID_SUFFIX = "-0000-1000-8000-00805f9b34fb"
@Suppress("unused")
val Any.TAG: String
    get() {
        return "LillyAutoInjector/"+this.javaClass.simpleName
    }

@Suppress("unused")
fun getFullCharacteristicUUID(shortUUID: String): UUID = UUID.fromString("$UUID_PREFIX$shortUUID$UUID_SUFFIX")

@Suppress("unused")
fun getDeviceSerialNumber(deviceId: Byte, drugId: Byte, uniqueId: ByteArray) : String {
    // The seven bytes are deviceId, drugId, then uniqueId reversed; more than five uniqueId bytes
    // overflow the buffer, and fewer leave trailing zero bytes.
    val serialNumBytes = ByteBuffer.allocate(7).order(ByteOrder.LITTLE_ENDIAN)
        .put(deviceId).put(drugId).put(uniqueId.reversedArray())
        .array()

    return serialNumBytes.toHexString()
}
