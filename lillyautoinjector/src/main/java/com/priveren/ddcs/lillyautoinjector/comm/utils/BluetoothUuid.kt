package com.priveren.ddcs.lillyautoinjector.comm.utils

import java.nio.ByteBuffer
import java.util.UUID

/**
 * Bluetooth UUID wrapper file. Provides a few utility functions for bluetooth operations.
 */
object BluetoothUuid {
  /**
   * Length of bytes for 16 bit UUID
   */
  const val UUID_BYTES_16_BIT = 2

  /**
   * Length of bytes for 32 bit UUID
   */
  const val UUID_BYTES_32_BIT = 4

  /**
   * Length of bytes for 128 bit UUID.
   */
  const val UUID_BYTES_128_BIT = 16

  /**
   * Short UUIDs are added into the top 32 bits of this base's most significant half.
   */
  private val BASE_UUID = UUID.fromString("00000000-0000-1000-8000-00805F9B34FB")

  /**
   * Valid UUID byte sizes:
   * UUID_BYTES_16_BIT
   * UUID_BYTES_32_BIT
   * UUID_BYTES_128_BIT
   */
  private val VALID_LENGTHS = arrayOf(UUID_BYTES_16_BIT, UUID_BYTES_32_BIT, UUID_BYTES_128_BIT)
  /**
   * Converts a [String] to a [ByteArray]
   */
  private fun String.toBytes(): ByteArray {
    return when {
      // Odd lengths are rejected so chunked(2) never yields a one-digit chunk. An empty string
      // fails the regex below.
      this.length % 2 == 1 -> {
        throw IllegalArgumentException("String.toBytes() requires an even-length String")
      }
      this.matches("[0-9a-fA-F]+".toRegex()) -> {
        // For example, "180D" gives the bytes 0x18 and 0x0D.
        this.chunked(2).map { it.toInt(16).toByte() }.toByteArray()
      }
      else -> {
        throw IllegalArgumentException("String contains non-hexadecimal characters")
      }
    }
  }
  /**
   * Converts a [ByteArray] to a [ByteBuffer]
   */
  private fun getBuffer(bytes: ByteArray): ByteBuffer {
    return ByteBuffer.wrap(bytes)
  }

  /**
   * Builds bluetooth uuid from byte array. Must be 16/32/128 bit.
   */
  fun parse(uuidBytes: ByteArray): UUID {
    if (uuidBytes.size !in VALID_LENGTHS) {
      throw IllegalArgumentException("uuidBytes length invalid: ${uuidBytes.size}")
    }
    // ByteBuffer is big-endian by default, so the first byte is the most significant.
    val buffer = getBuffer(uuidBytes)
    if (uuidBytes.size == UUID_BYTES_128_BIT) {
      val msb = buffer.long
      val lsb = buffer.long
      return UUID(msb, lsb)
    } else {
      val shortUuid: Long = if (uuidBytes.size == UUID_BYTES_16_BIT) (buffer.short.toUShort().toLong() and 0xffffL) else (buffer.int.toUInt().toLong() and 0xffffffffL)
      // The base's top 32 bits are zero, so the addition places the value there. For example,
      // 0x180D gives 0000180d-0000-1000-8000-00805f9b34fb.
      val value = (shortUuid shl 32) + BASE_UUID.mostSignificantBits
      return UUID(value, BASE_UUID.leastSignificantBits)
    }
  }

  /**
   * Builds bluetooth uuid from a hexadecimal string.
   * Must be 16/32/128 bit can be separated by "-" characters.
   */
  fun parse(uuidString: String): UUID {
    // Dashes are dropped first, so a 36-character UUID string yields 16 bytes.
    return parse(uuidString.replace("-", "").toBytes())
  }
  /**
   * Builds bluetooth uuid from byte array. Must be 16/32/128 bit.
   *
   * Also an invocation operator method can be used.
   */
  operator fun invoke(uuidBytes: ByteArray): UUID = parse(uuidBytes)

  /**
   * Builds bluetooth uuid from byte array of the hexadecimal string value.
   * Must be 16/32/128 bit and can be separated by "-" characters.
   *
   * Also an invocation operator method can be used.
   */
  operator fun invoke(uuidString: String): UUID = parse(uuidString)
}
