/*
 * Converts one connected-state record between a fixed 63-byte frame and typed fields. The
 * companion invoke reads the frame at fixed offsets, and toByteArray writes the same layout back.
 * The device counters are relative to power-on: reference time counts 10-second units, start time
 * counts minutes, and durations and event times count 100 ms units. The powerOnTimestamp chain
 * turns them into instants anchored on the session timestamp. When dateErrorFlag is set, every
 * derived instant is null, and the text and HTML views print null for them.
 */
package com.priveren.ddcs.lillyautoinjector.comm.models

import com.priveren.ddcs.lillyautoinjector.comm.LAIStatusFlags
import com.priveren.ddcs.lillyautoinjector.comm.utils.allocateArray
import com.priveren.ddcs.lillyautoinjector.comm.utils.toBytes
import com.priveren.ddcs.lillyautoinjector.comm.utils.toInt
import com.priveren.ddcs.lillyautoinjector.comm.utils.toLong
import com.priveren.ddcs.lillyautoinjector.comm.utils.toUnsignedInt
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.temporal.ChronoUnit

data class ConnectedStateData(
    val initializationVector: Long,
    val uniqueElectronicIdentifier: UniqueElectronicIdentifier,
    val deviceReferenceTime: Long,
    val statusFlags: LAIStatusFlags,
    val injectionErrorCode: Int,
    val injectionStartTime: Long,
    val injectionDurationTime: Long,
    val events: List<InjectorEvent> = listOf(),
    val timestamp: Instant
) : InjectorData {

    /**
     * The writes add up to 8+10+2+1+2+1+1+30+8 = 63 bytes. The identifier must give exactly 10
     * bytes to line up with the offsets invoke reads, and writing past 63 bytes throws
     * BufferOverflowException.
     */
    fun toByteArray(): ByteArray {
        val byteBuffer = ByteBuffer.allocate(63).order(ByteOrder.LITTLE_ENDIAN)
        byteBuffer.put(initializationVector.toBytes())
        byteBuffer.put(uniqueElectronicIdentifier.toByteArray())
        // Only the first two bytes from toBytes are kept, matching the two-byte field that invoke
        // reads at 18..19.
        byteBuffer.put(deviceReferenceTime.toBytes().sliceArray(0..1))
        byteBuffer.put(statusFlags.rawFlags.toBytes()[0])
        byteBuffer.put(injectionErrorCode.toBytes().sliceArray(0..1))
        // The start and duration fields are one byte each, so only the first byte from toBytes is
        // written.
        byteBuffer.put(injectionStartTime.toBytes()[0])
        byteBuffer.put(injectionDurationTime.toBytes()[0])
        // Always ten 3-byte event slots; unused slots are zero-filled
        for (i in 0..9) {
            // Events after the tenth are not written and are lost on a round trip.
            if (i < events.size) {
                val event = events[i]
                byteBuffer.put(event.timestampValue.toBytes().sliceArray(0..1))
                byteBuffer.put(event.eventCode.value.toByte())
            } else {
                // A zeroed slot reads back as no event. An event whose timestamp is 0 also
                // vanishes on a round trip.
                byteBuffer.put(byteArrayOf(0, 0, 0))
            }
        }
        // The session time is stored as 8 bytes of epoch milliseconds at offsets 55..62.
        byteBuffer.put(timestamp.toEpochMilli().toBytes())

        return byteBuffer.array()
    }

    /**
     * Used by htmlString to nest one row per event inside the Events cell.
     */
    private fun eventHtmlString(): String {
        val builder = StringBuilder()
        builder.append("<table width=\"100%\">")
        builder.append("<tr><th>Timestamp</th><th>Event</th></tr>")
        events.forEach {
            builder.append(it.toHtmlString())
        }
        builder.append("</table>")
        return builder.toString()
    }

    companion object {
        /**
         * The input must hold at least 63 bytes, or sliceArray throws IndexOutOfBoundsException.
         * Any bytes after offset 62 are ignored.
         */
        operator fun invoke(bytes: ByteArray): ConnectedStateData {
            val initVector = bytes.sliceArray(0..7).toLong()
            val uei = bytes.sliceArray(8..17).let(UniqueElectronicIdentifier::from)
            val refTime = bytes.sliceArray(18..19).allocateArray().toLong()
            val status = bytes[20].allocateArray().toInt().let(::LAIStatusFlags)
            val injectionErrorCode = bytes.sliceArray(21..22).allocateArray().toInt()
            val injectionStartTime = bytes[23].allocateArray().toLong()
            val injectionDurationTime = bytes[24].allocateArray().toLong()

            val events = mutableListOf<InjectorEvent>()
            // These 30 bytes are ten slots, each a little-endian 2-byte timestamp then a 1-byte
            // code. The relative short and get calls move through them in order.
            val eventBuffer = ByteBuffer.wrap(bytes.sliceArray(25..54)).order(ByteOrder.LITTLE_ENDIAN)
            // A zero timestamp marks an empty event slot
            for (i in 0..9) {
                // Reading the timestamp as unsigned keeps values of 0x8000 and above positive.
                val timestamp = eventBuffer.short.toUnsignedInt()
                val code = eventBuffer.get().toInt()
                if (timestamp != 0) {
                    events.add(InjectorEvent(timestamp, code))
                }
            }

            val timestampMillis = bytes.sliceArray(55..62).toLong()
            val timestamp = Instant.ofEpochMilli(timestampMillis)

            return ConnectedStateData(
                initializationVector = initVector,
                uniqueElectronicIdentifier = uei,
                deviceReferenceTime = refTime,
                statusFlags = status,
                injectionErrorCode = injectionErrorCode,
                injectionStartTime = injectionStartTime,
                injectionDurationTime = injectionDurationTime,
                events = events,
                timestamp = timestamp
            )
        }
    }

    val powerOnTimestamp: Instant?
        get() = if (dateErrorFlag) {
            null
        } else {
            // For example, a reference time of 360 gives 3600 seconds, so power-on is one hour
            // before the session timestamp.
            timestamp.plusSeconds(-deviceReferenceTime * 10)
        }

    val injectionStartedTimestamp: Instant?
        get() = powerOnTimestamp?.plus(injectionStartTime, ChronoUnit.MINUTES)

    val injectionCompleteTimestamp: Instant?
        get() = injectionStartedTimestamp?.plusMillis(100L * injectionDurationTime)

    private fun Instant.toLocalDate(): LocalDateTime = LocalDateTime.ofInstant(this, ZoneId.systemDefault())

    private fun InjectorEvent.getTimestamp(): Instant? {
        val powerOnTimestamp = this@ConnectedStateData.powerOnTimestamp
        // An event's timestamp value also counts 100 ms units from power-on. For example, 600
        // gives power-on plus 60 seconds.
        return if (powerOnTimestamp != null) powerOnTimestamp.plusMillis(100 * timestampValue.toLong()) else null
    }

    private fun InjectorEvent.toEventString(): String {
        val ts = getTimestamp()?.toLocalDate()
        val event = eventCode.description
        return "{timestamp=$ts, event=\"$event\"}"
    }

    private fun InjectorEvent.toHtmlString(): String {
        val ts = getTimestamp()?.toLocalDate()
        val event = eventCode.description
        return "<tr><td>$ts</td><td>$event</td></tr>"
    }

    val dateErrorFlag: Boolean
        get() = deviceReferenceTime == 65535L || statusFlags.isDeviceRestartedTimeInvalid

    /**
     * The error code is shown through DeviceError, so codes that are not listed print as
     * UnknownError.
     */
    override fun toString(): String =
        "ConnectedStateData(serialNumber='$uniqueElectronicIdentifier', deviceReferenceTime=$deviceReferenceTime, " +
            "statusFlags=$statusFlags, injectionErrorCode=${DeviceError(injectionErrorCode)}, " +
            "injectionStartTime=$injectionStartTime, injectionDurationTime=$injectionDurationTime, " +
            "events=$events, timestamp=$timestamp, powerOnTimestamp=$powerOnTimestamp, " +
            "injectionStartedTimestamp=$injectionStartedTimestamp, " +
            "injectionCompleteTimestamp=$injectionCompleteTimestamp)"

    /**
     * Only the device ID part of the identifier is used, narrowed to Int.
     */
    override fun deviceId() = uniqueElectronicIdentifier.getDeviceId().toInt()

    override fun formattedString() =
        """
            |    Universal Electronic Identifier (UEI): $uniqueElectronicIdentifier
            |    Device Reference Time: $deviceReferenceTime
            |    Device Status: $statusFlags
            |    Error Code: ${DeviceError(injectionErrorCode)}
            |    Power-On Time: ${powerOnTimestamp?.toLocalDate()}
            |    Injection Start Time: ${injectionStartedTimestamp?.toLocalDate()}
            |    Injection Complete Time: ${injectionCompleteTimestamp?.toLocalDate()}
            |    Events: ${events.map { it.toEventString() }}
            |    Session Timestamp: ${timestamp.toLocalDate()}
        """.trimMargin()

    /**
     * The rows use the same fields as formattedString. Local times come from the system default
     * zone, so output differs between devices set to different zones.
     */
    override fun htmlString(): String =
        """
           |     <tr><td></td><td width="30%">Universal Electronic Identifier:</td><td width="50%">$uniqueElectronicIdentifier</td></tr>
           |     <tr><td></td><td>Device Reference Time:</td><td>$deviceReferenceTime</td></tr>
           |     <tr><td></td><td>Device Status:</td><td>$statusFlags</td></tr>
           |     <tr><td></td><td>Error Code:</td><td>${DeviceError(injectionErrorCode)}</td></tr>
           |     <tr><td></td><td>Power-On Time:</td><td>${powerOnTimestamp?.toLocalDate()}</td></tr>
           |     <tr><td></td><td>Injection Start Time:</td><td>${injectionStartedTimestamp?.toLocalDate()}</td></tr>
           |     <tr><td></td><td>Injection Complete Time:</td><td>${injectionCompleteTimestamp?.toLocalDate()}</td></tr>
           |     <tr><td></td><td>Events:</td><td>${eventHtmlString()}</td></tr>
           |     <tr><td></td><td>Session Timestamp:</td><td>${timestamp.toLocalDate()}</td></tr>
        """.trimMargin()
}
