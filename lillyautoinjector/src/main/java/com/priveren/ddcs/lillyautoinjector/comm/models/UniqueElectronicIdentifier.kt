package com.priveren.ddcs.lillyautoinjector.comm.models

import com.priveren.ddcs.lillyautoinjector.comm.utils.toBytes
import com.priveren.ddcs.lillyautoinjector.comm.utils.toHexString
import java.nio.ByteBuffer

/**
 * _**UniqueElectronicIdentifier**_ is an immutable value object representing a string of 10 bytes.
 */
data class UniqueElectronicIdentifier(val uniqueElectronicIdentifier: String) :
    CharSequence {
    init {
        // Two characters per byte, so 20 characters describe the 10 bytes that toByteArray fills.
        require(uniqueElectronicIdentifier.isNotEmpty() && uniqueElectronicIdentifier.length == 20) {
            "Illegal serial number format"
        }
    }

    /**
     * The buffer is fixed at 10 bytes, so more than 10 converted bytes would overflow it.
     */
    fun toByteArray(): ByteArray = ByteBuffer.allocate(10).put(
        uniqueElectronicIdentifier.toBytes()
    ).array()

    override fun toString(): String = uniqueElectronicIdentifier

    /**
     * The device id is the number encoded in the last 5 bytes of the identifier.
     */
    fun getDeviceId(): Long =
        toByteArray().sliceArray(5..9).toHexString().toLong(radix = 16)

    /**
     * The 'Lilly Material Number' is the first 4 bytes (8 characters) of the _**UniqueElectronicIdentifier**_.
     */
    fun getLillyMaterialNumber(): String =
        uniqueElectronicIdentifier.substring(0..<8)

    /**
     * Always 20, as enforced in init.
     */
    override val length: Int
        get() = uniqueElectronicIdentifier.length

    override fun get(index: Int): Char = uniqueElectronicIdentifier[index]

    override fun subSequence(startIndex: Int, endIndex: Int): CharSequence =
        uniqueElectronicIdentifier.subSequence(startIndex, endIndex)

    companion object {
        fun from(bytes: ByteArray): UniqueElectronicIdentifier =
            when (bytes.size == 10) {
                // The hex string must come out at 20 characters, or the constructor rejects it.
                true -> bytes.sliceArray(0..9).toHexString().let(::UniqueElectronicIdentifier)
                false -> throw IllegalArgumentException("Byte array must be 10 bytes long")
            }
    }
}
