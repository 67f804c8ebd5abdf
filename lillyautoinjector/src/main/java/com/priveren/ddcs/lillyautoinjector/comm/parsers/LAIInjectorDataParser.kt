/*
 * Decodes a raw injector payload into LAIInjectorData: a fixed header of ids, serial, device time,
 * state and status flags, followed by two bytes whose meaning depends on the state in byte 9. The
 * manufacturer id is not read from the bytes but is taken from the key argument. Fields that do
 * not apply to the decoded state stay null.
 */
package com.priveren.ddcs.lillyautoinjector.comm.parsers

import com.priveren.ddcs.lillyautoinjector.comm.LAIInjectorState
import com.priveren.ddcs.lillyautoinjector.comm.LAIStatusFlags
import com.priveren.ddcs.lillyautoinjector.comm.exceptions.InjectorDataException
import com.priveren.ddcs.lillyautoinjector.comm.models.LAIInjectorData
import com.priveren.ddcs.lillyautoinjector.comm.utils.allocateArray
import com.priveren.ddcs.lillyautoinjector.comm.utils.getDeviceSerialNumber
import com.priveren.ddcs.lillyautoinjector.comm.utils.toInt
import com.priveren.ddcs.lillyautoinjector.comm.utils.toLong

class LAIInjectorDataParser : InjectorDataParser {

    /**
     * Parse the injector data and forms a valid LAIInjectorData instance based on it.
     *
     * @param bytes the raw injector data
     * @param key the value stored as the first field of the result
     */
    override fun parseData(bytes: ByteArray, key: Int): LAIInjectorData {
        // Offsets up to 12 are read, so 13 bytes is the minimum. The check turns a short array
        // into an InjectorDataException instead of an index error.
        if (bytes.size < 13) {
            throw InjectorDataException("Error parsing data")
        }

        // Decoded first because it decides how bytes 11 and 12 are read below.
        val injectorState: LAIInjectorState = LAIInjectorState.invoke(bytes[9])
        val modelNumber = toInt(allocateArray(bytes[0]))
        val drugProductNumber = toInt(allocateArray(bytes[1]))
        // Bytes 2 to 6 give the numeric unique id. The same five bytes, together with the model
        // and drug bytes, also form the display serial on the next line.
        val serialNumber: Long = toLong(allocateArray(bytes.sliceArray(2..6)))
        val deviceDisplaySerialNumber: String = getDeviceSerialNumber(bytes[0], bytes[1], bytes.sliceArray(2..6))

        val deviceTime: Long = toLong(allocateArray(bytes.sliceArray(7..8)))

        // Initialize state-specific fields
        var touch1: Int? = null
        var touch2: Int? = null
        var injectionStartTime: Long? = null
        var injectionMaxProcessTime: Long? = null
        var lowLevelInjectionErrorCode: Int? = null
        var highLevelInjectionErrorCode: Int? = null

        // Extract status flags and state-specific data
        val statusFlags: Int = toInt(allocateArray(bytes[10]))
        // Bytes 11 and 12 are shared. They hold touch values before or during injection, start and
        // maximum process time after completion, and low- and high-level error codes on error;
        // they go unused otherwise. For example, state Injecting fills only capTouch1Value and
        // capTouch2Value and leaves the four time and error fields null.
        when (injectorState) {
            LAIInjectorState.PreInjection, LAIInjectorState.Injecting -> {
                touch1 = toInt(allocateArray(bytes[11]))
                touch2 = toInt(allocateArray(bytes[12]))
            }

            LAIInjectorState.InjectionComplete -> {
                injectionStartTime = toLong(allocateArray(bytes[11]))
                injectionMaxProcessTime = toLong(allocateArray(bytes[12]))
            }

            LAIInjectorState.InjectionError, LAIInjectorState.DeviceError -> {
                lowLevelInjectionErrorCode = toInt(allocateArray(bytes[11]))
                highLevelInjectionErrorCode = toInt(allocateArray(bytes[12]))
            }

            LAIInjectorState.Connected, LAIInjectorState.Initializing, LAIInjectorState.Shutdown -> {
                // No additional fields for these states
            }

            else -> throw IllegalStateException("Illegal value for LAIInjectorState")
        }

        // dateErrorFlag is true when the two-byte device time reads 65535 or the status flags
        // report isDeviceRestartedTimeInvalid. deviceReferenceTime is still passed through
        // unchanged in either case.
        return LAIInjectorData(
            manufacturerId = key,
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
