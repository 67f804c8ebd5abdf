package com.priveren.ddcs.lillyautoinjector.comm.models

import com.priveren.ddcs.lillyautoinjector.comm.LAIInjectorState
import com.priveren.ddcs.lillyautoinjector.comm.LAIStatusFlags
import com.priveren.ddcs.lillyautoinjector.comm.utils.toBytes
import java.nio.ByteBuffer
import kotlinx.serialization.Serializable

/**
 * Data class representing injector device data.
 *
 * This data class encapsulates information about the injector's current state,
 * configuration, sensor values, and operational status.
 *
 * @property manufacturerId Identifier for the device manufacturer
 * @property deviceId Device-specific identifier
 * @property drugId Identifier for the drug/medication type
 * @property uniqueId Unique identifier for this specific injector device
 * @property deviceReferenceTime Reference time from the device
 * @property injectorState Current operational state of the injector
 * @property statusFlagsRaw Raw value containing all status flag bits
 * @property serialNumber Serial number identifying this specific injector device
 * @property capTouch1Value Capacitive touch sensor 1 reading (null if not applicable)
 * @property capTouch2Value Capacitive touch sensor 2 reading (null if not applicable)
 * @property injectionStartTime Timestamp when injection started (null if not applicable)
 * @property injectionProcessTime Duration of the injection process (null if not applicable)
 * @property errorCode1 Primary error code (null if no error or not applicable)
 * @property errorCode2 Secondary error code or additional error information (null if not applicable)
 * @property dateErrorFlag Date error flag, false by default
 *
 * @see LAIInjectorState for possible operational states
 * @see LAIStatusFlags for detailed status flag information
 * @see InjectorData for the base injector data interface
 */
@Serializable
data class LAIInjectorData(
    val manufacturerId: Int,
    val deviceId: Int,
    val drugId: Int,
    val uniqueId: Long,
    val deviceReferenceTime: Long,
    val injectorState: LAIInjectorState,
    val statusFlagsRaw: Int,
    val serialNumber: String, // injector serial number
    val capTouch1Value: Int?,
    val capTouch2Value: Int?,
    val injectionStartTime: Long?,
    val injectionProcessTime: Long?,
    val errorCode1: Int?,
    val errorCode2: Int?,
    val dateErrorFlag: Boolean = false
) : InjectorData {
    
    /**
     * Structured status flags parsed from the raw status flags value.
     *
     * This property provides easy access to all status flag bits with descriptive
     * property names and helper methods.
     *
     * @see LAIStatusFlags for detailed flag descriptions
     */
    val statusFlags: LAIStatusFlags get() = LAIStatusFlags(statusFlagsRaw)
    
    /**
     * Device identifier derived from the full unique ID.
     *
     * Returns the lower 32 bits of the uniqueId property.
     *
     * @return 32-bit device identifier
     */
    override fun deviceId(): Int = uniqueId.toInt()
    
    /**
     * Byte representation of the injector data.
     *
     * The data is written into a 29-byte buffer in the following order:
     * 1. manufacturerId (2 bytes)
     * 2. deviceId (1 byte)
     * 3. drugId (1 byte)
     * 4. uniqueId (5 bytes)
     * 5. deviceReferenceTime (2 bytes)
     * 6. injectorState (1 byte)
     * 7. statusFlagsRaw (1 byte)
     * 8. state-specific data, depending on [injectorState]:
     *    - [LAIInjectorState.PreInjection]: capTouch1Value (1 byte), capTouch2Value (1 byte)
     *    - [LAIInjectorState.Injecting]: capTouch1Value (1 byte), capTouch2Value (1 byte)
     *    - [LAIInjectorState.InjectionError]: errorCode1 (1 byte), errorCode2 (1 byte)
     *    - [LAIInjectorState.InjectionComplete]: injectionStartTime (1 byte), injectionProcessTime (1 byte)
     *    - [LAIInjectorState.DeviceError]: errorCode1 (1 byte), errorCode2 (1 byte)
     * Missing values are written as 0; unused bytes stay 0.
     *
     * @return the whole 29-byte buffer, or its first 19 bytes for [LAIInjectorState.Initializing]
     */
    fun getBytes(): ByteArray {
        // The header takes 2 + 1 + 1 + 5 + 2 + 1 + 1 = 13 bytes, leaving the position at 13.
        // ByteBuffer.allocate zero-fills, so any byte not written stays 0. Which bytes each slice
        // keeps depends on the byte order toBytes() produces.
        val buffer = ByteBuffer.allocate(29)
            .put(manufacturerId.toBytes().sliceArray(0..1))
            .put(deviceId.toBytes()[0])
            .put(drugId.toBytes()[0])
            .put(uniqueId.toBytes().sliceArray(0..4))
            .put(deviceReferenceTime.toBytes().sliceArray(0..1))
            .put(injectorState.rawValue)
            .put(statusFlags.rawFlags.toBytes()[0])
        // Every branch writes its two state-specific bytes at offsets 13 and 14, right after the
        // header. Only the first byte of each value's toBytes() is kept, so wider values such as
        // the Long times are cut to one byte. A null writes 0, which reads the same as a real 0.
        return when (injectorState) {
            // Returns a copy of bytes 0..18: the 13 header bytes plus 6 zero bytes, since nothing
            // state-specific is written for this state.
            LAIInjectorState.Initializing -> buffer.array().take(19).toByteArray()  // No additional fields
            // array() hands back the whole 29-byte backing array, not just the 15 bytes written,
            // so bytes 15..28 are always 0.
            LAIInjectorState.PreInjection -> buffer
                .put(capTouch1Value?.toBytes()?.get(0) ?: 0)
                .put(capTouch2Value?.toBytes()?.get(0) ?: 0)
                .array()
            // Same layout as PreInjection, so both states carry the two cap touch readings in the
            // same slots.
            LAIInjectorState.Injecting -> buffer
                .put(capTouch1Value?.toBytes()?.get(0) ?: 0)
                .put(capTouch2Value?.toBytes()?.get(0) ?: 0)
                .array()
            // Error states reuse the cap touch slots for the two error codes; a reader has to
            // check the state byte at offset 11 to know which fields these are.
            LAIInjectorState.InjectionError -> buffer
                .put(errorCode1?.toBytes()?.get(0) ?: 0)
                .put(errorCode2?.toBytes()?.get(0) ?: 0)
                .array()
            // Each time value keeps only one byte here, so a time above 255 does not survive the
            // round trip.
            LAIInjectorState.InjectionComplete -> buffer
                .put(injectionStartTime?.toBytes()?.get(0) ?: 0)
                .put(injectionProcessTime?.toBytes()?.get(0) ?: 0)
                .array()
            // Same layout as InjectionError.
            LAIInjectorState.DeviceError -> buffer
                .put(errorCode1?.toBytes()?.get(0) ?: 0)
                .put(errorCode2?.toBytes()?.get(0) ?: 0)
                .array()
            else -> buffer.array()
        }
    }
    
    
    /**
     * Returns formatted string representation of the injector data fields.
     *
     * Produces a human-readable multi-line string showing field values
     * and flag states.
     *
     * @return Formatted string with the data fields labeled
     */
    override fun formattedString(): String {
        // Each statusFlags access builds a new LAIStatusFlags from statusFlagsRaw, so this string
        // builds eight. Null fields print as "null". trimIndent removes the shared indent but
        // keeps the trailing spaces on some lines.
        return """
            Manufacturer ID: $manufacturerId
            Device ID:  $deviceId
            Drug ID:    $drugId
            Unique ID:  $uniqueId
            Device Reference Time: $deviceReferenceTime
            Injector State: $injectorState
            Device error: ${statusFlags.isDeviceError}
            Injection error: ${statusFlags.isInjectionError}
            Base Cap Reattached: ${statusFlags.isBaseCapReattached}
            Successful Injection Complete: ${statusFlags.isSuccessfulInjectionComplete}
            Idle Timeout Occurred: ${statusFlags.isIdleTimeout}
            Injection Timeout occurred: ${statusFlags.isInjectionTimeout}
            Device Restarted and time is invalid: ${statusFlags.isDeviceRestartedTimeInvalid}
            Battery Low: ${statusFlags.isBatteryLow}    
            Cap Touch 1: $capTouch1Value  
            Cap Touch 2: $capTouch2Value  
            Injection Start Time: $injectionStartTime
            Injection Process Time: $injectionProcessTime
            Error Code 1: $errorCode1  
            Error Code 2: $errorCode2  
        """.trimIndent()
    }
    
    /**
     * Returns HTML formatted string representation for rich display.
     *
     * Produces HTML table rows with labels for the data fields.
     *
     * @return HTML table rows with the injector data
     */
    override fun htmlString(): String {
        // Returns bare table rows, so the caller must supply the surrounding table. Unlike
        // formattedString, it leaves out uniqueId and injectorState.
        return """
            <tr><td></td><td width="30%">Manufacturer ID:</td><td width="50%">$manufacturerId</td></tr>
            <tr><td></td><td>Device ID:</td><td>$deviceId</td></tr>
            <tr><td></td><td>Drug ID:</td><td>$drugId</td></tr>
            <tr><td></td><td>Device Reference time:</td><td>$deviceReferenceTime</td></tr>
            <tr><td></td><td>Base Cap Reattached:</td><td>${statusFlags.isBaseCapReattached}</td></tr>
            <tr><td></td><td>Idle Timeout:</td><td>${statusFlags.isIdleTimeout}</td></tr>
            <tr><td></td><td>Injection Timeout:</td><td>${statusFlags.isInjectionTimeout}</td></tr>
            <tr><td></td><td>Device Restart Time Invalid:</td><td>${statusFlags.isDeviceRestartedTimeInvalid}</td></tr>
            <tr><td></td><td>Battery Low:</td><td>${statusFlags.isBatteryLow}</td></tr>
            <tr><td></td><td>Successful Injection Complete:</td><td>${statusFlags.isSuccessfulInjectionComplete}</td></tr>
            <tr><td></td><td>Injection Error:</td><td>${statusFlags.isInjectionError}</td></tr>
            <tr><td></td><td>Device Error:</td><td>${statusFlags.isDeviceError}</td></tr>
            <tr><td></td><td>Injection Start Time:</td><td>${injectionStartTime}</td></tr>
            <tr><td></td><td>Injection Process Time:</td><td>${injectionProcessTime}</td></tr>
            <tr><td></td><td>Captouch 1 Value:</td><td>$capTouch1Value</td></tr>
            <tr><td></td><td>Captouch 2 Value:</td><td>$capTouch2Value</td></tr>
            <tr><td></td><td>Error Code One:</td><td>$errorCode1</td></tr>
            <tr><td></td><td>Error Code Two:</td><td>$errorCode2</td></tr>
        """.trimIndent()
    }
}
