/*
 * Parses a fixed-layout injector status payload into one of six subclasses, chosen by its state
 * byte, and turns those objects back into bytes, plain text and HTML table rows. The companion
 * invoke reads the UEI from bytes 0..9, the reference time from 10..11, the state from 12 and the
 * status flags from 13. It then hands bytes 14 and 15 to whichever subclass the state selects,
 * where they hold cap-touch readings, injection timing or error codes. Serialization follows the
 * same order: the base writes the 14-byte header and each subclass with extra values appends them
 * after it, just as its text and HTML output extends the base output.
 */
package com.priveren.ddcs.lillyautoinjector.comm.models

import com.priveren.ddcs.lillyautoinjector.comm.LAIInjectorState
import com.priveren.ddcs.lillyautoinjector.comm.LAIStatusFlags
import com.priveren.ddcs.lillyautoinjector.comm.utils.allocateArray
import com.priveren.ddcs.lillyautoinjector.comm.utils.toBytes
import com.priveren.ddcs.lillyautoinjector.comm.utils.toInt
import com.priveren.ddcs.lillyautoinjector.comm.utils.toLong
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Shared fields are open so each data subclass can redeclare them as its own constructor
 * properties; the same values are also passed up to this base constructor.
 */
sealed class InjectionStateData(
    open val manufacturerId: Int,
    open val uniqueElectronicIdentifier: UniqueElectronicIdentifier,
    open val deviceReferenceTime: Long,
    open val injectorState: LAIInjectorState,
    open val statusFlags: LAIStatusFlags,
) : InjectorData {
    /**
     * True when the reference time can't be relied on: either the raw value equals 0xFFFF, the
     * largest value two bytes can hold, or the status flags report that the device restarted with
     * invalid time.
     */
    val dateErrorFlag: Boolean
        get() {
            return (deviceReferenceTime == 0xFFFF.toLong() || statusFlags.isDeviceRestartedTimeInvalid)
        }

    companion object {
        /**
         * Builds the subclass from a raw payload plus a manufacturer ID that is supplied alongside
         * it rather than read from the bytes. The array needs at least 14 bytes for every state
         * and 16 for states that read bytes 14 and 15; shorter input fails with an index exception
         * before any object is returned. A state outside the handled set raises
         * IllegalStateException.
         */
        operator fun invoke(bytes: ByteArray, manufacturerId: Int): InjectionStateData {
            // The state byte is decoded first because it decides the subclass, and so what bytes
            // 14 and 15 mean.
            val injectorState = LAIInjectorState(bytes[12])
            val uuid = UniqueElectronicIdentifier.from(bytes.sliceArray(0..9))
            // Only these two bytes feed the reference time; toByteArray writes back the first two
            // bytes of its toBytes() result.
            val deviceReferenceTime = allocateArray(bytes.sliceArray(10..11)).toLong()
            // Status flags come from the single byte 13; toByteArray likewise writes back only the
            // first byte of rawFlags.
            val statusFlags = LAIStatusFlags(allocateArray(bytes[13]).toInt())

            // Example: for a 16-byte payload whose byte 12 decodes to PreInjection, capTouchValue
            // comes from byte 14 and capTouchValue2 from byte 15; if it decodes to Connected,
            // bytes 14 and 15 are ignored and NonAdvertised is returned.
            return when (injectorState) {
                // These three states share NonAdvertised, which keeps the decoded state in
                // injectorState so callers can still tell them apart.
                LAIInjectorState.Connected,
                LAIInjectorState.Initializing,
                LAIInjectorState.Shutdown,
                -> {
                    NonAdvertised(
                        manufacturerId,
                        uuid,
                        deviceReferenceTime,
                        injectorState,
                        statusFlags
                    )
                }

                LAIInjectorState.PreInjection -> {
                    PreInjection(
                        manufacturerId,
                        uuid,
                        deviceReferenceTime,
                        injectorState,
                        statusFlags,
                        capTouchValue = allocateArray(bytes[14]).toInt(),
                        capTouchValue2 = allocateArray(bytes[15]).toInt()
                    )
                }

                LAIInjectorState.Injecting -> {
                    Injecting(
                        manufacturerId,
                        uuid,
                        deviceReferenceTime,
                        injectorState,
                        statusFlags,
                        capTouchValue = allocateArray(bytes[14]).toInt(),
                        capTouchValue2 = allocateArray(bytes[15]).toInt()
                    )
                }

                // Start time and duration are each taken from one byte, unlike the two-byte
                // reference time.
                LAIInjectorState.InjectionComplete -> {
                    InjectionComplete(
                        manufacturerId,
                        uuid,
                        deviceReferenceTime,
                        injectorState,
                        statusFlags,
                        injectionStartTime = allocateArray(bytes[14]).toLong(),
                        injectionDuration = allocateArray(bytes[15]).toLong()
                    )
                }

                // Both error subclasses read the same two bytes; only the class differs, so
                // callers can branch on injection versus device errors.
                LAIInjectorState.InjectionError -> {
                    InjectionError(
                        manufacturerId,
                        uuid,
                        deviceReferenceTime,
                        injectorState,
                        statusFlags,
                        errorCode1 = allocateArray(bytes[14]).toInt(),
                        errorCode2 = allocateArray(bytes[15]).toInt()
                    )
                }

                LAIInjectorState.DeviceError -> {
                    DeviceError(
                        manufacturerId,
                        uuid,
                        deviceReferenceTime,
                        injectorState,
                        statusFlags,
                        errorCode1 = allocateArray(bytes[14]).toInt(),
                        errorCode2 = allocateArray(bytes[15]).toInt()
                    )
                }

                else -> throw IllegalStateException("Illegal value for LAIInjectorState")
            }
        }
    }

    /**
     * Delegates to the UEI and narrows its device ID with toInt.
     */
    override fun deviceId(): Int = uniqueElectronicIdentifier.getDeviceId().toInt()

    /**
     * Carries only the header, so it inherits the base text, HTML and 14-byte serialization
     * unchanged.
     */
    data class NonAdvertised(
        override val manufacturerId: Int,
        override val uniqueElectronicIdentifier: UniqueElectronicIdentifier,
        override val deviceReferenceTime: Long,
        override val injectorState: LAIInjectorState,
        override val statusFlags: LAIStatusFlags,
    ) : InjectionStateData(
        manufacturerId,
        uniqueElectronicIdentifier,
        deviceReferenceTime,
        injectorState,
        statusFlags
    )

    /**
     * Cap-touch readings are kept as Ints, but each is parsed from a single byte and written back
     * as a single byte.
     */
    data class PreInjection(
        override val manufacturerId: Int,
        override val uniqueElectronicIdentifier: UniqueElectronicIdentifier,
        override val deviceReferenceTime: Long,
        override val injectorState: LAIInjectorState,
        override val statusFlags: LAIStatusFlags,
        val capTouchValue: Int,
        val capTouchValue2: Int,
    ) : InjectionStateData(
        manufacturerId,
        uniqueElectronicIdentifier,
        deviceReferenceTime,
        injectorState,
        statusFlags
    ) {
        // Returns the base text with two cap-touch lines appended.
        override fun formattedString(): String {
            return """
                ${super.formattedString()}
                |   Cap Touch 1: $capTouchValue  
                |   Cap Touch 2: $capTouchValue2  
            """.trimMargin()
        }

        // Appends two cap-touch rows after the base table rows, in the same cell layout.
        override fun htmlString(): String {
            return """
                ${super.htmlString()}
            |   <tr><td></td><td>Captouch 1 Value:</td><td>$capTouchValue</td></tr>
            |   <tr><td></td><td>Captouch 2 Value:</td><td>$capTouchValue2</td></tr>
            """.trimMargin()
        }

        // The buffer is 30 bytes but only 16 are written (the 14-byte header plus two values), so
        // bytes 16..29 of the result stay zero, as ByteBuffer.allocate zero-fills. Each value
        // contributes the first byte of its toBytes() array.
        override fun toByteArray(): ByteArray {
            return ByteBuffer
                .allocate(30)
                .order(ByteOrder.LITTLE_ENDIAN)
                .put(super.toByteArray())
                .put(capTouchValue.toBytes()[0])
                .put(capTouchValue2.toBytes()[0])
                .array()
        }
    }

    /**
     * Same fields, layout and rendering as PreInjection; only the class tells the two states
     * apart.
     */
    data class Injecting(
        override val manufacturerId: Int,
        override val uniqueElectronicIdentifier: UniqueElectronicIdentifier,
        override val deviceReferenceTime: Long,
        override val injectorState: LAIInjectorState,
        override val statusFlags: LAIStatusFlags,
        val capTouchValue: Int,
        val capTouchValue2: Int,
    ) : InjectionStateData(
        manufacturerId,
        uniqueElectronicIdentifier,
        deviceReferenceTime,
        injectorState,
        statusFlags
    ) {

        override fun formattedString(): String {
            return """
                ${super.formattedString()}
                |   Cap Touch 1: $capTouchValue  
                |   Cap Touch 2: $capTouchValue2  
            """.trimMargin()
        }

        override fun htmlString(): String {
            return """
                ${super.htmlString()}
            |   <tr><td></td><td>Captouch 1 Value:</td><td>$capTouchValue</td></tr>
            |   <tr><td></td><td>Captouch 2 Value:</td><td>$capTouchValue2</td></tr>
            """.trimMargin()
        }

        override fun toByteArray(): ByteArray {
            return ByteBuffer
                .allocate(30)
                .order(ByteOrder.LITTLE_ENDIAN)
                .put(super.toByteArray())
                .put(capTouchValue.toBytes()[0])
                .put(capTouchValue2.toBytes()[0])
                .array()
        }
    }

    /**
     * Timing values are Longs, yet each is bound to one byte both when parsed and when serialized.
     */
    data class InjectionComplete(
        override val manufacturerId: Int,
        override val uniqueElectronicIdentifier: UniqueElectronicIdentifier,
        override val deviceReferenceTime: Long,
        override val injectorState: LAIInjectorState,
        override val statusFlags: LAIStatusFlags,
        val injectionStartTime: Long,
        val injectionDuration: Long,
    ) : InjectionStateData(
        manufacturerId,
        uniqueElectronicIdentifier,
        deviceReferenceTime,
        injectorState,
        statusFlags
    ) {
        override fun formattedString(): String {
            return """
                ${super.formattedString()}
                |   Injection Start Time: $injectionStartTime  
                |   Injection Duration: $injectionDuration  
            """.trimMargin()
        }

        override fun htmlString(): String {
            return """
                ${super.htmlString()}
            |   <tr><td></td><td>Injection Start Time:</td><td>$injectionStartTime</td></tr>
            |   <tr><td></td><td>Injection Duration:</td><td>$injectionDuration</td></tr>
            """.trimMargin()
        }

        /**
         * Same 30-byte layout as the other subclasses: header, start-time byte, duration byte,
         * then zero fill.
         */
        override fun toByteArray(): ByteArray {
            return ByteBuffer
                .allocate(30)
                .order(ByteOrder.LITTLE_ENDIAN)
                .put(super.toByteArray())
                .put(injectionStartTime.toBytes()[0])
                .put(injectionDuration.toBytes()[0])
                .array()
        }
    }

    /**
     * Error codes stay raw Ints here and are turned into readable text only while formatting.
     */
    data class InjectionError(
        override val manufacturerId: Int,
        override val uniqueElectronicIdentifier: UniqueElectronicIdentifier,
        override val deviceReferenceTime: Long,
        override val injectorState: LAIInjectorState,
        override val statusFlags: LAIStatusFlags,
        val errorCode1: Int,
        val errorCode2: Int,
    ) : InjectionStateData(
        manufacturerId,
        uniqueElectronicIdentifier,
        deviceReferenceTime,
        injectorState,
        statusFlags
    ) {
        /**
         * The package-qualified DeviceError name is required because, inside this class, the bare
         * name would resolve to the nested DeviceError data class rather than the model that
         * renders an error code.
         */
        override fun formattedString(): String {
            return """
                ${super.formattedString()}
                |   Error Code 1: ${com.priveren.ddcs.lillyautoinjector.comm.models.DeviceError(errorCode1)}  
                |   Error Code 2: ${com.priveren.ddcs.lillyautoinjector.comm.models.DeviceError(errorCode2)}  
            """.trimMargin()
        }

        override fun htmlString(): String {
            return """
                ${super.htmlString()}
            |   <tr><td></td><td>Error Code 1:</td><td>${com.priveren.ddcs.lillyautoinjector.comm.models.DeviceError(errorCode1)}</td></tr>
            |   <tr><td></td><td>Error Code 2:</td><td>${com.priveren.ddcs.lillyautoinjector.comm.models.DeviceError(errorCode2)}</td></tr>
            """.trimMargin()
        }

        /**
         * Writes the header, then the first byte of each error code, leaving the remaining 14
         * bytes zero.
         */
        override fun toByteArray(): ByteArray {
            return ByteBuffer
                .allocate(30)
                .order(ByteOrder.LITTLE_ENDIAN)
                .put(super.toByteArray())
                .put(errorCode1.toBytes()[0])
                .put(errorCode2.toBytes()[0])
                .array()
        }
    }

    /**
     * Holds device-level error codes with the same two-byte tail and rendering as InjectionError.
     */
    data class DeviceError(
        override val manufacturerId: Int,
        override val uniqueElectronicIdentifier: UniqueElectronicIdentifier,
        override val deviceReferenceTime: Long,
        override val injectorState: LAIInjectorState,
        override val statusFlags: LAIStatusFlags,
        val errorCode1: Int,
        val errorCode2: Int,
    ) : InjectionStateData(
        manufacturerId,
        uniqueElectronicIdentifier,
        deviceReferenceTime,
        injectorState,
        statusFlags
    ) {
        override fun formattedString(): String {
            return """
                ${super.formattedString()}
                |   Error Code 1: ${com.priveren.ddcs.lillyautoinjector.comm.models.DeviceError(errorCode1)}  
                |   Error Code 2: ${com.priveren.ddcs.lillyautoinjector.comm.models.DeviceError(errorCode2)}  
            """.trimMargin()
        }

        override fun htmlString(): String {
            return """
                ${super.htmlString()}
            |   <tr><td></td><td>Error Code 1:</td><td>${com.priveren.ddcs.lillyautoinjector.comm.models.DeviceError(errorCode1)}</td></tr>
            |   <tr><td></td><td>Error Code 2:</td><td>${com.priveren.ddcs.lillyautoinjector.comm.models.DeviceError(errorCode2)}</td></tr>
            """.trimMargin()
        }

        /**
         * Same layout as InjectionError, so the two error classes produce identical bytes for
         * identical values apart from the state byte.
         */
        override fun toByteArray(): ByteArray {
            return ByteBuffer
                .allocate(30)
                .order(ByteOrder.LITTLE_ENDIAN)
                .put(super.toByteArray())
                .put(errorCode1.toBytes()[0])
                .put(errorCode2.toBytes()[0])
                .array()
        }
    }


    /**
     * Manufacturer ID is printed as lowercase hex padded to four digits, so 42 becomes "002a".
     * Flags appear in a fixed order, and dateErrorFlag is not shown.
     */
    override fun formattedString(): String {
        return """
        |   Manufacturer ID: ${manufacturerId.toString(16).padStart(4, '0')}
        |   Universal Electronic Identifier (UEI): $uniqueElectronicIdentifier
        |   Device Reference Time: $deviceReferenceTime
        |   Injector State: $injectorState
        |   Device error: ${statusFlags.isDeviceError}
        |   Injection error: ${statusFlags.isInjectionError}
        |   Base Cap Reattached: ${statusFlags.isBaseCapReattached}
        |   Successful Injection Complete: ${statusFlags.isSuccessfulInjectionComplete}
        |   Idle Timeout Occurred: ${statusFlags.isIdleTimeout}
        |   Injection Timeout occurred: ${statusFlags.isInjectionTimeout}
        |   Device Restarted and time is invalid: ${statusFlags.isDeviceRestartedTimeInvalid}
        """.trimMargin()
    }

    /**
     * Emits table rows only, with no enclosing table tag, so callers wrap the output; subclasses
     * append their rows after these. Column widths are set on the first row only, and each row
     * starts with an empty cell.
     */
    override fun htmlString(): String {
        return """
        |   <tr><td></td><td width="30%">Manufacturer ID:</td><td width="50%">${manufacturerId.toString(16).padStart(4, '0')}</td></tr>
        |   <tr><td></td><td>Universal Electronic Identifier (UEI):</td><td>$uniqueElectronicIdentifier</td></tr>
        |   <tr><td></td><td>Device Reference time:</td><td>$deviceReferenceTime</td></tr>
        |   <tr><td></td><td>Base Cap Reattached:</td><td>${statusFlags.isBaseCapReattached}</td></tr>
        |   <tr><td></td><td>Idle Timeout:</td><td>${statusFlags.isIdleTimeout}</td></tr>
        |   <tr><td></td><td>Injection Timeout:</td><td>${statusFlags.isInjectionTimeout}</td></tr>
        |   <tr><td></td><td>Device Restart Time Invalid:</td><td>${statusFlags.isDeviceRestartedTimeInvalid}</td></tr>
        |   <tr><td></td><td>Successful Injection Complete:</td><td>${statusFlags.isSuccessfulInjectionComplete}</td></tr>
        |   <tr><td></td><td>Injection Error:</td><td>${statusFlags.isInjectionError}</td></tr>
        |   <tr><td></td><td>Device Error:</td><td>${statusFlags.isDeviceError}</td></tr>
        """.trimMargin()
    }

    /**
     * Writes the header in parse order: UEI, the first two bytes of deviceReferenceTime.toBytes(),
     * the raw state byte, then the first byte of rawFlags.toBytes(). With 4 bytes taken by the
     * later fields, the 14-byte buffer leaves room for exactly 10 UEI bytes; a longer UEI array
     * makes put throw BufferOverflowException.
     */
    open fun toByteArray(): ByteArray {
        return ByteBuffer
            .allocate(14)
            .order(ByteOrder.LITTLE_ENDIAN)
            .put(uniqueElectronicIdentifier.toByteArray())
            .put(deviceReferenceTime.toBytes().sliceArray(0..1))
            .put(injectorState.rawValue)
            .put(statusFlags.rawFlags.toBytes()[0])
            .array()
    }
}
