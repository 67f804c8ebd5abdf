/*
 * Decodes a decrypted injector payload into LAIInjectorData using the same field order as the raw
 * parser, but two bytes later, because a two-byte manufacturer id comes first. State byte 11
 * selects how bytes 13 and 14 are read, and fields that do not fit that state stay null. Unlike
 * the raw parser, it makes no length check and does not use the key argument.
 */
package com.priveren.ddcs.lillyautoinjector.comm.parsers

import com.priveren.ddcs.lillyautoinjector.comm.LAIInjectorState
import com.priveren.ddcs.lillyautoinjector.comm.LAIStatusFlags
import com.priveren.ddcs.lillyautoinjector.comm.models.LAIInjectorData
import com.priveren.ddcs.lillyautoinjector.comm.utils.allocateArray
import com.priveren.ddcs.lillyautoinjector.comm.utils.getDeviceSerialNumber
import com.priveren.ddcs.lillyautoinjector.comm.utils.toInt
import com.priveren.ddcs.lillyautoinjector.comm.utils.toLong

class LAIInjectorDecryptedDataParser :
    InjectorDataParser {
    /**
     * Parse the decrypted injector data and forms a valid LAIInjectorData instance based on it.
     *
     * @param bytes the decrypted injector data
     * @param key not used; the manufacturer id is stored as the first field of the result
     */
    override fun parseData(bytes: ByteArray, key: Int): LAIInjectorData {
        // At least 13 bytes are always read, and 15 are needed for the touch, completion and error
        // states. A shorter array fails with an index-out-of-bounds exception, not an
        // InjectorDataException.
        val injectorState: LAIInjectorState = LAIInjectorState.invoke(bytes[11])
        // Bytes 1 and 0 are placed in swapped order before conversion, so byte 1 is the first
        // element handed to toInt.
        val manufacturerId = toInt(allocateArray(byteArrayOf(bytes[1], bytes[0])))
        val modelNumber = toInt(allocateArray(bytes[2]))
        val drugProductNumber = toInt(allocateArray(bytes[3]))
        val serialNumber: Long = toLong(allocateArray(bytes.sliceArray(4..8)))
        val deviceDisplaySerialNumber: String = getDeviceSerialNumber(bytes[2], bytes[3], bytes.sliceArray(4..8))
        // Device time sits at offsets 9 and 10 here, against 7 and 8 in the raw layout. Every
        // field after the manufacturer id shows the same two-byte shift.
        val deviceTime: Long = toLong(allocateArray(bytes.sliceArray(9..10)))
        // Initialize state-specific fields
        var touch1: Int? = null
        var touch2: Int? = null
        var injectionStartTime: Long? = null
        var injectionMaxProcessTime: Long? = null
        var lowLevelInjectionErrorCode: Int? = null
        var highLevelInjectionErrorCode: Int? = null

        // Extract status flags and state-specific data
        val statusFlags: Int = toInt(allocateArray(bytes[12]))
        // Uses the same state mapping as the raw parser, read from offsets 13 and 14. For example,
        // InjectionComplete stores byte 13 as injectionStartTime and byte 14 as
        // injectionProcessTime.
        when (injectorState) {
            LAIInjectorState.PreInjection, LAIInjectorState.Injecting -> {
                touch1 = toInt(allocateArray(bytes[13]))
                touch2 = toInt(allocateArray(bytes[14]))
            }

            LAIInjectorState.InjectionComplete -> {
                injectionStartTime = toLong(allocateArray(bytes[13]))
                injectionMaxProcessTime = toLong(allocateArray(bytes[14]))
            }

            LAIInjectorState.InjectionError, LAIInjectorState.DeviceError -> {
                lowLevelInjectionErrorCode = toInt(allocateArray(bytes[13]))
                highLevelInjectionErrorCode = toInt(allocateArray(bytes[14]))
            }

            LAIInjectorState.Connected, LAIInjectorState.Initializing, LAIInjectorState.Shutdown -> {
                // No additional fields for these states
            }

            else -> throw IllegalStateException("Illegal value for LAIInjectorState")
        }

        // dateErrorFlag follows the same rule as the raw parser: it is set by a device time of
        // 65535 or by the restart-time-invalid status flag.
        return LAIInjectorData(
            manufacturerId = manufacturerId,
            deviceId = modelNumber,
            drugId = drugProductNumber,
            uniqueId = serialNumber,
            deviceReferenceTime = deviceTime,
            injectorState = injectorState,
            statusFlagsRaw = statusFlags,
            serialNumber = deviceDisplaySerialNumber,
            capTouch1Value = touch1,
            capTouch2Value = touch2,
            injectionStartTime = injectionStartTime,
            injectionProcessTime = injectionMaxProcessTime,
            errorCode1 = lowLevelInjectionErrorCode,
            errorCode2 = highLevelInjectionErrorCode,
            dateErrorFlag = deviceTime == 65535L || LAIStatusFlags(statusFlags).isDeviceRestartedTimeInvalid,
        )
    }
}
