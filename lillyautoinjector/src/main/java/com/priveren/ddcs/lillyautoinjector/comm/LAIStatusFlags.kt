/*
 * Wraps a status byte and exposes each of its eight bits as a named Boolean, with toString
 * printing the raw value in hex alongside every flag.
 */
package com.priveren.ddcs.lillyautoinjector.comm

import com.priveren.ddcs.lillyautoinjector.comm.utils.toHexString
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.BitSet

/**
 * LAIStatusFlags class
 *
 * Converts raw flags int into status flags and booleans to make them human-readable.
 */
data class LAIStatusFlags(val rawFlags: Int) {
    /**
     * Only the low 8 bits of rawFlags survive toByte, and BitSet.valueOf maps the byte's least
     * significant bit to index 0. For example, 0x81 sets indices 0 and 7.
     */
    private val bitSet: BitSet = BitSet.valueOf(
        ByteBuffer
            .allocate(1)
            .order(ByteOrder.LITTLE_ENDIAN)
            .put(rawFlags.toByte()).array()
    )

    val isDeviceError                   : Boolean get() = bitSet[7]
    val isInjectionError                : Boolean get() = bitSet[6]
    val isBaseCapReattached             : Boolean get() = bitSet[5]
    /**
     * True only when bit 4 is the sole set bit: 0x10 gives true, while 0x11, with the battery-low
     * bit also set, gives false.
     */
    val isSuccessfulInjectionComplete   : Boolean get() = bitSet[4] && bitSet.cardinality() == 1   // If other bits are set, this is false
    val isIdleTimeout                   : Boolean get() = bitSet[3]
    val isInjectionTimeout              : Boolean get() = bitSet[2]
    val isDeviceRestartedTimeInvalid    : Boolean get() = bitSet[1]
    val isBatteryLow                    : Boolean get() = bitSet[0]

    override fun toString(): String {
        // The hex text comes from the same truncated byte that the flags are read from.
        val flagsAsString = byteArrayOf(rawFlags.toByte()).toHexString()
        return "LAIStatusFlags(rawflags=0x${flagsAsString}" +
               ", isDeviceError=$isDeviceError" +
               ", isInjectionError=$isInjectionError" +
               ", isBaseCapReattached=$isBaseCapReattached" +
               ", isSuccessfulInjectionComplete=$isSuccessfulInjectionComplete" +
               ", isIdleTimeout=$isIdleTimeout" +
               ", isInjectionTimeout=$isInjectionTimeout" +
               ", isDeviceRestartedTimeInvalid=$isDeviceRestartedTimeInvalid" +
               ", isBatteryLow=$isBatteryLow" +
               ")"
    }
}
