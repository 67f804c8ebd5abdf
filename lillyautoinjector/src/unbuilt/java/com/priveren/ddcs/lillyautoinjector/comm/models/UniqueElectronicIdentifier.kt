/*
 * Holds a device identifier as four text parts and converts it to and from a 10-byte form. The
 * bytes are two letter bytes, a big-endian short for the numeric part, one revision byte and five
 * bytes for the unique value. The object also acts as a CharSequence over the joined parts, so its
 * length and characters match toString.
 */
package com.priveren.ddcs.lillyautoinjector.comm.models

import com.priveren.ddcs.lillyautoinjector.comm.utils.allocateArray
import com.priveren.ddcs.lillyautoinjector.comm.utils.toHexString
import com.priveren.ddcs.lillyautoinjector.comm.utils.toLong
import java.nio.ByteBuffer

data class UniqueElectronicIdentifier(
    val deviceUniversalLMNAlpha: String,
    val deviceUniversalLMNNumeric: String,
    val deviceUniversalIFRev: String,
    val deviceUniversalUniqueValue: String
) : CharSequence by "$deviceUniversalLMNAlpha$deviceUniversalLMNNumeric$deviceUniversalIFRev$deviceUniversalUniqueValue" {

    init {
        // Only checks that each part is non-empty; toByteArray also needs at least two letters and
        // numeric parts that parse.
        if (deviceUniversalLMNAlpha.length <= 0 ||
            deviceUniversalLMNNumeric.length <= 0 ||
            deviceUniversalIFRev.length <= 0 ||
            deviceUniversalUniqueValue.length <= 0) {
            throw IllegalArgumentException("Illegal serial number format")
        }
    }

    override fun toString(): String =
        "$deviceUniversalLMNAlpha$deviceUniversalLMNNumeric$deviceUniversalIFRev$deviceUniversalUniqueValue"

    fun getLillyMaterialNumber() = "${deviceUniversalLMNAlpha}${deviceUniversalLMNNumeric}"
    /**
     * Reads back the five unique-value bytes, indexes 5 to 9. They are big-endian, so they are
     * reversed before the little-endian read: 255 gives 255.
     */
    fun getDeviceId() = toByteArray().sliceArray(5..9).reversedArray().allocateArray().toLong()

    /**
     * The letter chars are cut to their low 8 bits, the numeric part must fit a short, and IFRev
     * is truncated to one byte. The unique value is written as ten hex digits split into pairs, so
     * 255 becomes 00 00 00 00 FF.
     */
    fun toByteArray(): ByteArray {
        return ByteBuffer.allocate(10)
            .put(this.deviceUniversalLMNAlpha[0].toByte())
            .put(this.deviceUniversalLMNAlpha[1].toByte())
            .putShort(this.deviceUniversalLMNNumeric.toShort()).put(this.deviceUniversalIFRev.toInt().toByte())
            .put(this.deviceUniversalUniqueValue.toLong().toString(16).padStart(10, '0').substring(0..1).toInt(16).toByte())
            .put(this.deviceUniversalUniqueValue.toLong().toString(16).padStart(10, '0').substring(2..3).toInt(16).toByte())
            .put(this.deviceUniversalUniqueValue.toLong().toString(16).padStart(10, '0').substring(4..5).toInt(16).toByte())
            .put(this.deviceUniversalUniqueValue.toLong().toString(16).padStart(10, '0').substring(6..7).toInt(16).toByte())
            .put(this.deviceUniversalUniqueValue.toLong().toString(16).padStart(10, '0').substring(8..9).toInt(16).toByte())
            .array()
    }

    companion object {
        /**
         * Reverses the toByteArray layout and throws unless exactly 10 bytes are given. Numbers
         * come back as plain decimal strings, so a numeric part written as 0042 returns as 42, and
         * a revision byte of 0xFF returns as 255.
         */
        fun from(bytes: ByteArray): UniqueElectronicIdentifier {
            return if (bytes.count() == 10) {
                UniqueElectronicIdentifier(
                    "${bytes[0].toInt().toChar()}" +
                            "${bytes[1].toInt().toChar()}",
                    "${ByteBuffer.wrap(bytes.sliceArray(2..3)).short}",
                    "${bytes[4].toUByte()}",
                    "${bytes.sliceArray(5..9).toHexString().toLong(16)}"
                )
            } else {
                throw IllegalArgumentException("Byte array must be 10 bytes long")
            }
        }
    }
}
