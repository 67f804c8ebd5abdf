/*
 * Models the results the injector link reports, all under one sealed type so a `when` over
 * LAIResults can cover every case. InitializeStateData wraps a full injector record.
 * InjectionStateData is a sealed family whose variants share eight device fields, copied from a
 * Base instance, and each adds two values of its own. ConnectedStateData holds one session record,
 * packs it into a 40-byte array and turns the device's relative counters into wall-clock dates.
 * The injection variants write equals, hashCode and toString by hand, while ConnectedStateData
 * keeps its data-class equality and overrides only toString.
 */
package com.priveren.ddcs.lillyautoinjector.comm

import com.priveren.ddcs.lillyautoinjector.comm.models.InjectorData
import com.priveren.ddcs.lillyautoinjector.comm.models.LAIInjectorData
import com.priveren.ddcs.lillyautoinjector.comm.utils.toBytes
import com.priveren.ddcs.lillyautoinjector.comm.utils.toDate
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.Date

sealed class LAIResults {

    /**
     * Data-class equality and hashCode come only from the wrapped LAIInjectorData, so two results
     * are equal exactly when their records are equal.
     */
    data class InitializeStateData (
        val data : LAIInjectorData
    ) : LAIResults()

    /**
     * Not a data class, so equality and printing are written out below and in each variant. Only
     * Base and its subclasses extend it, so Base is the carrier a caller builds first and hands to
     * a variant as sharedData.
     */
    sealed class InjectionStateData(
        val manufacturerId: Int,
        val deviceId: Int,
        val drugId: Int,
        val uniqueId: Long,
        val serialNumber: String,
        val deviceReferenceTime: Long,
        val laiInjectorState: LAIInjectorState,
        val statusFlags: LAIStatusFlags) : LAIResults(){

        /**
         * The javaClass check makes a Base and, say, a PreInjection unequal even when all eight
         * shared fields match. Subclasses call this through super.equals after their own class
         * check, so it only ever compares the shared fields of same-class objects.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            // The javaClass check above guarantees this cast succeeds; it only smart-casts so the
            // other side's fields can be read.
            other as InjectionStateData

            if (manufacturerId != other.manufacturerId) return false
            if (deviceId != other.deviceId) return false
            if (drugId != other.drugId) return false
            if (uniqueId != other.uniqueId) return false
            if (serialNumber != other.serialNumber) return false
            if (deviceReferenceTime != other.deviceReferenceTime) return false
            if (laiInjectorState != other.laiInjectorState) return false
            if (statusFlags != other.statusFlags) return false

            return true
        }

        /**
         * Folds the same eight fields that equals compares, each step multiplying by 31, so equal
         * objects always hash alike; variant hashCodes build on this value.
         */
        override fun hashCode(): Int {
            var result = manufacturerId.hashCode()
            result = 31 * result + deviceId.hashCode()
            result = 31 * result + drugId.hashCode()
            result = 31 * result + uniqueId.hashCode()
            result = 31 * result + serialNumber.hashCode()
            result = 31 * result + deviceReferenceTime.hashCode()
            result = 31 * result + laiInjectorState.hashCode()
            result = 31 * result + statusFlags.hashCode()
            return result
        }

        /**
         * Open so the variants can extend it, and concrete so it can be built on its own to carry
         * the shared fields into a variant constructor.
         */
        open class Base(
            manufacturerId: Int,
            deviceId: Int,
            drugId: Int,
            uniqueId: Long,
            serialNumber: String,
            deviceReferenceTime: Long,
            laiInjectorState: LAIInjectorState,
            statusFlags: LAIStatusFlags
        ): InjectionStateData (
            manufacturerId,
            deviceId,
            drugId,
            uniqueId,
            serialNumber,
            deviceReferenceTime,
            laiInjectorState,
            statusFlags)

        /**
         * Copies the eight shared fields out of sharedData into its own Base state; the sharedData
         * object itself is not kept, so later changes to what it refers to are not seen here.
         */
        class PreInjection (
            sharedData: Base,
            val capTouchValue: Int,
            val capTouchValue2: Int
        ) : Base(sharedData.manufacturerId, sharedData.deviceId, sharedData.drugId, sharedData.uniqueId, sharedData.serialNumber, sharedData.deviceReferenceTime, sharedData.laiInjectorState, sharedData.statusFlags) {

            /**
             * Written by hand because the class is not a data class; the text lists the shared
             * fields first, then the two variant values.
             */
            override fun toString(): String =
                "InjectionStateData.PreInjection(manufacturerId=$manufacturerId, deviceId=$deviceId, drugId=$drugId, uniqueId=$uniqueId, serialNumber='$serialNumber', deviceReferenceTime=$deviceReferenceTime, laiInjectorState=$laiInjectorState, statusFlags=$statusFlags, capTouchValue=$capTouchValue, capTouchValue2=$capTouchValue2)"

            /**
             * The class check runs before super.equals, so a PreInjection never equals an
             * Injecting with the same numbers. super.equals covers the shared fields, leaving only
             * the two extra values to compare here.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false
                if (!super.equals(other)) return false

                other as PreInjection

                if (capTouchValue != other.capTouchValue) return false
                if (capTouchValue2 != other.capTouchValue2) return false

                return true
            }

            /**
             * Starts from the shared-field hash and folds in the two extra values with the same 31
             * multiplier, so it stays in step with equals.
             */
            override fun hashCode(): Int {
                var result = super.hashCode()
                result = 31 * result + capTouchValue.hashCode()
                result = 31 * result + capTouchValue2.hashCode()
                return result
            }
        }

        /**
         * Same shape as PreInjection, with the same two value fields; the exact class check in
         * equals is the only thing that keeps the two apart.
         */
        class Injecting (
            sharedData: Base,
            val capTouchValue: Int,
            val capTouchValue2: Int
        ) : Base(sharedData.manufacturerId, sharedData.deviceId, sharedData.drugId, sharedData.uniqueId, sharedData.serialNumber, sharedData.deviceReferenceTime, sharedData.laiInjectorState, sharedData.statusFlags) {

            override fun toString(): String =
                "InjectionStateData.Injecting(manufacturerId=$manufacturerId, deviceId=$deviceId, drugId=$drugId, uniqueId=$uniqueId, serialNumber='$serialNumber', deviceReferenceTime=$deviceReferenceTime, laiInjectorState=$laiInjectorState, statusFlags=$statusFlags, capTouchValue=$capTouchValue, capTouchValue2=$capTouchValue2)"

            /**
             * Two Injecting objects are equal only if the shared fields and both values match; a
             * PreInjection with identical numbers is rejected by the javaClass check.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false
                if (!super.equals(other)) return false

                other as Injecting

                if (capTouchValue != other.capTouchValue) return false
                if (capTouchValue2 != other.capTouchValue2) return false

                return true
            }

            override fun hashCode(): Int {
                var result = super.hashCode()
                result = 31 * result + capTouchValue.hashCode()
                result = 31 * result + capTouchValue2.hashCode()
                return result
            }
        }

        /**
         * Adds injectionStartTime and injectionDuration to the shared fields; it holds them as
         * plain numbers and converts neither into a date.
         */
        class InjectionComplete (
            sharedData: Base,
            val injectionStartTime: Long,
            val injectionDuration: Long
        ) : Base(sharedData.manufacturerId, sharedData.deviceId, sharedData.drugId, sharedData.uniqueId, sharedData.serialNumber, sharedData.deviceReferenceTime, sharedData.laiInjectorState, sharedData.statusFlags) {

            override fun toString(): String =
                "InjectionStateData.InjectionComplete(manufacturerId=$manufacturerId, deviceId=$deviceId, drugId=$drugId, uniqueId=$uniqueId, serialNumber='$serialNumber', deviceReferenceTime=$deviceReferenceTime, laiInjectorState=$laiInjectorState, statusFlags=$statusFlags, injectionStartTime=$injectionStartTime, injectionDuration=$injectionDuration)"

            /**
             * Same pattern: exact class, then shared fields through super.equals, then the start
             * time and duration.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false
                if (!super.equals(other)) return false

                other as InjectionComplete

                if (injectionStartTime != other.injectionStartTime) return false
                if (injectionDuration != other.injectionDuration) return false

                return true
            }

            override fun hashCode(): Int {
                var result = super.hashCode()
                result = 31 * result + injectionStartTime.hashCode()
                result = 31 * result + injectionDuration.hashCode()
                return result
            }
        }

        /**
         * InjectionError and DeviceError have the same fields, so only the class check tells them
         * apart in equals; code that uses both should test the type, not the values.
         */
        class InjectionError (
            sharedData: Base,
            val errorCode1: Int,
            val errorCode2: Int
        ) : Base(sharedData.manufacturerId, sharedData.deviceId, sharedData.drugId, sharedData.uniqueId, sharedData.serialNumber, sharedData.deviceReferenceTime, sharedData.laiInjectorState, sharedData.statusFlags) {

            override fun toString(): String =
                "InjectionStateData.InjectionError(manufacturerId=$manufacturerId, deviceId=$deviceId, drugId=$drugId, uniqueId=$uniqueId, serialNumber='$serialNumber', deviceReferenceTime=$deviceReferenceTime, laiInjectorState=$laiInjectorState, statusFlags=$statusFlags, errorCode1=$errorCode1, errorCode2=$errorCode2)"

            /**
             * Equal only to another InjectionError whose shared fields and both error codes match.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false
                if (!super.equals(other)) return false

                other as InjectionError

                if (errorCode1 != other.errorCode1) return false
                if (errorCode2 != other.errorCode2) return false

                return true
            }

            override fun hashCode(): Int {
                var result = super.hashCode()
                result = 31 * result + errorCode1.hashCode()
                result = 31 * result + errorCode2.hashCode()
                return result
            }
        }

        /**
         * A DeviceError with the same field values as an InjectionError is still unequal to it,
         * because of the javaClass check.
         */
        class DeviceError (
            sharedData: Base,
            val errorCode1: Int,
            val errorCode2: Int
        ) : Base(sharedData.manufacturerId, sharedData.deviceId, sharedData.drugId, sharedData.uniqueId, sharedData.serialNumber, sharedData.deviceReferenceTime, sharedData.laiInjectorState, sharedData.statusFlags) {

            override fun toString(): String =
                "InjectionStateData.DeviceError(manufacturerId=$manufacturerId, deviceId=$deviceId, drugId=$drugId, uniqueId=$uniqueId, serialNumber='$serialNumber', deviceReferenceTime=$deviceReferenceTime, laiInjectorState=$laiInjectorState, statusFlags=$statusFlags, errorCode1=$errorCode1, errorCode2=$errorCode2)"

            /**
             * Equal only to another DeviceError whose shared fields and both error codes match.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false
                if (!super.equals(other)) return false

                other as DeviceError

                if (errorCode1 != other.errorCode1) return false
                if (errorCode2 != other.errorCode2) return false

                return true
            }

            override fun hashCode(): Int {
                var result = super.hashCode()
                result = 31 * result + errorCode1.hashCode()
                result = 31 * result + errorCode2.hashCode()
                return result
            }
        }

    }

    /**
     * The generated equals and hashCode use all 21 constructor values, including
     * initializationVector, which the overridden toString leaves out. The timestamp is the
     * session's absolute reference, and the getters below count back from it.
     */
    data class ConnectedStateData (
        val initializationVector: Long,
        val deviceId: Int,
        val drugId: Int,
        val deviceSerialNumber: Long,
        val serialNumber: String,
        val deviceReferenceTime: Long,
        val statusFlags: LAIStatusFlags,
        val injectionErrorCode: Int,
        val injectionStartTime: Long,
        val injectionDurationTime: Long,
        val capTouch1ValueMin: Int,
        val capTouch1Value2Quartile: Int,
        val capTouch1ValueMedian: Int,
        val capTouch1Value3Quartile: Int,
        val capTouch1ValueMax: Int,
        val capTouch2ValueMin: Int,
        val capTouch2Value2Quartile: Int,
        val capTouch2ValueMedian: Int,
        val capTouch2Value3Quartile: Int,
        val capTouch2ValueMax: Int,
        val timestamp : Instant
        ) : LAIResults(), InjectorData {

            /**
             * The slices and single bytes take 24 of the 40 bytes (5 + 2 + 2 + 15 single bytes),
             * leaving 16 for the two full toBytes() arrays. If those two arrays hold more than 16
             * bytes, put throws BufferOverflowException; if they hold less, array() returns the
             * unwritten tail as zeros. put(byte) and put(ByteArray) ignore the buffer's
             * LITTLE_ENDIAN setting, so the byte order of each field, and which byte index 0
             * picks, comes from toBytes. Only the first byte is kept for the one-byte fields, so
             * larger values are cut short.
             */
            fun getBytes(): ByteArray = ByteBuffer.allocate(40)
                .order(ByteOrder.LITTLE_ENDIAN)
                .put(initializationVector.toBytes())
                .put(deviceId.toBytes()[0])
                .put(drugId.toBytes()[0])
                .put(deviceSerialNumber.toBytes().sliceArray(0..4))
                .put(deviceReferenceTime.toBytes().sliceArray(0..1))
                .put(statusFlags.rawFlags.toBytes()[0])
                .put(injectionErrorCode.toBytes().sliceArray(0..1))
                .put(injectionStartTime.toBytes()[0])
                .put(injectionDurationTime.toBytes()[0])
                .put(capTouch1ValueMin.toBytes()[0])
                .put(capTouch1Value2Quartile.toBytes()[0])
                .put(capTouch1ValueMedian.toBytes()[0])
                .put(capTouch1Value3Quartile.toBytes()[0])
                .put(capTouch1ValueMax.toBytes()[0])
                .put(capTouch2ValueMin.toBytes()[0])
                .put(capTouch2Value2Quartile.toBytes()[0])
                .put(capTouch2ValueMedian.toBytes()[0])
                .put(capTouch2Value3Quartile.toBytes()[0])
                .put(capTouch2ValueMax.toBytes()[0])
                .put(timestamp.toEpochMilli().toBytes())
                .array()

            // deviceReferenceTime counts in 10-second steps back from the session timestamp
            val powerOnTimestamp : Date? get() = if(dateErrorFlag) null else timestamp.plusSeconds(-deviceReferenceTime * 10).toDate()
            /**
             * Null whenever powerOnTimestamp is null. Otherwise it adds injectionStartTime whole
             * minutes. Example: power-on at 10:00:00 with injectionStartTime 5 gives 10:05:00, and
             * an injectionDurationTime of 150 then makes the complete time 10:05:15.
             */
            val injectionStartedTimestamp : Date? get() = powerOnTimestamp?.toInstant()?.plus(injectionStartTime, ChronoUnit.MINUTES)?.toDate()
            // injectionDurationTime counts in 100 ms steps
            val injectionCompleteTimestamp : Date? get() = injectionStartedTimestamp?.toInstant()?.plusMillis(injectionDurationTime * 100)?.toDate()
            /**
             * True when deviceReferenceTime is 65535, the value that fills both bytes getBytes
             * writes for that field, or when the status flags mark the restart time invalid.
             * Either case makes all three derived dates null, because each one chains off
             * powerOnTimestamp.
             */
            val dateErrorFlag : Boolean get() = deviceReferenceTime == 65535L || statusFlags.isDeviceRestartedTimeInvalid

    /**
     * Replaces the generated toString. It leaves out initializationVector but adds the three
     * derived dates, so each call reruns their date arithmetic and prints "null" when
     * dateErrorFlag is set.
     */
    override fun toString(): String =
        "ConnectedStateData(deviceId=$deviceId, drugId=$drugId, deviceSerialNumber=$deviceSerialNumber, serialNumber='$serialNumber', deviceReferenceTime=$deviceReferenceTime, statusFlags=$statusFlags, injectionErrorCode=$injectionErrorCode, injectionStartTime=$injectionStartTime, injectionDurationTime=$injectionDurationTime, capTouch1ValueMin=$capTouch1ValueMin, capTouch1Value2Quartile=$capTouch1Value2Quartile, capTouch1ValueMedian=$capTouch1ValueMedian, capTouch1Value3Quartile=$capTouch1Value3Quartile, capTouch1ValueMax=$capTouch1ValueMax, capTouch2ValueMin=$capTouch2ValueMin, capTouch2Value2Quartile=$capTouch2Value2Quartile, capTouch2ValueMedian=$capTouch2ValueMedian, capTouch2Value3Quartile=$capTouch2Value3Quartile, capTouch2ValueMax=$capTouch2ValueMax, timestamp=$timestamp, powerOnTimestamp=$powerOnTimestamp, injectionStartedTimestamp=$injectionStartedTimestamp, injectionCompleteTimestamp=$injectionCompleteTimestamp)"

    /**
     * Satisfies InjectorData's deviceId() from the serial number, not the deviceId property.
     * Long.toInt keeps only the low 32 bits, so 4294967297 becomes 1.
     */
    override fun deviceId() = deviceSerialNumber.toInt()

    /**
     * The text block's shared indentation is stripped by trimIndent. Device Status prints the raw
     * flag value, the dates print "null" under dateErrorFlag, and the session time is shown in the
     * system's default time zone, so output differs between devices.
     */
    override fun formattedString() = """
                Device ID: $deviceId
                Drug ID:   $drugId
                Unique ID: $deviceSerialNumber
                Device Reference Time: $deviceReferenceTime
                Device Status: ${statusFlags.rawFlags}
                Error Code: $injectionErrorCode
                Injection Start Time: $injectionStartedTimestamp
                Injection Complete Time: $injectionCompleteTimestamp
                Cap Touch 1 Min Value: $capTouch1ValueMin
                Cap Touch 1 Second Quartile Value: $capTouch1Value2Quartile
                Cap Touch 1 Median Value: $capTouch1ValueMedian
                Cap Touch 1 Third Quartile Value: $capTouch1Value3Quartile
                Cap Touch 1 Max Value: $capTouch1ValueMax
                Cap Touch 2 Min Value: $capTouch2ValueMin
                Cap Touch 2 Second Quartile Value: $capTouch2Value2Quartile
                Cap Touch 2 Median Value: $capTouch2ValueMedian
                Cap Touch 2 Third Quartile Value: $capTouch2Value3Quartile
                Cap Touch 2 Max Value: $capTouch2ValueMax
                Session Timestamp: ${LocalDateTime.ofInstant(timestamp, ZoneId.systemDefault())}
                Serial Number: $serialNumber
            """.trimIndent()

    /**
     * Each row leaves its first cell empty, and only the first row sets column widths, so the
     * later rows follow them. Unlike formattedString, Device Status uses the statusFlags toString
     * rather than rawFlags.
     */
    override fun htmlString() = """
                <tr><td></td><td width="30%">Device ID:</td><td width="50%">$deviceId</td></tr>
                <tr><td></td><td>Drug ID:</td><td>$drugId</td></tr>
                <tr><td></td><td>Unique ID:</td><td>$deviceSerialNumber</td></tr>
                <tr><td></td><td>Device Reference Time:</td><td>$deviceReferenceTime</td></tr>
                <tr><td></td><td>Device Status:</td><td>$statusFlags</td></tr>
                <tr><td></td><td>Error Code:</td><td>$injectionErrorCode</td></tr>
                <tr><td></td><td>Injection Start Time:</td><td>$injectionStartedTimestamp</td></tr>
                <tr><td></td><td>Injection Complete Time:</td><td>$injectionCompleteTimestamp</td></tr>
                <tr><td></td><td>Cap Touch 1 Min Value:</td><td>$capTouch1ValueMin</td></tr>
                <tr><td></td><td>Cap Touch 1 Second Quartile Value:</td><td>$capTouch1Value2Quartile</td></tr>
                <tr><td></td><td>Cap Touch 1 Median Value:</td><td>$capTouch1ValueMedian</td></tr>
                <tr><td></td><td>Cap Touch 1 Third Quartile Value:</td><td>$capTouch1Value3Quartile</td></tr>
                <tr><td></td><td>Cap Touch 1 Max Value:</td><td>$capTouch1ValueMax</td></tr>
                <tr><td></td><td>Cap Touch 2 Min Value:</td><td>$capTouch2ValueMin</td></tr>
                <tr><td></td><td>Cap Touch 2 Second Quartile Value:</td><td>$capTouch2Value2Quartile</td></tr>
                <tr><td></td><td>Cap Touch 2 Median Value:</td><td>$capTouch2ValueMedian</td></tr>
                <tr><td></td><td>Cap Touch 2 Third Quartile Value:</td><td>$capTouch2Value3Quartile</td></tr>
                <tr><td></td><td>Cap Touch 2 Max Value:</td><td>$capTouch2ValueMax</td></tr>
                <tr><td></td><td>Session Timestamp:</td><td>${LocalDateTime.ofInstant(timestamp, ZoneId.systemDefault())}</td></tr>
                <tr><td></td><td>Serial Number:</td><td>$serialNumber</td></tr>
            """.trimIndent()
    }
}
