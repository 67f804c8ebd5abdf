@file:JvmName("BluetoothUuidKt")

package com.priveren.ddcs.lillyautoinjector.comm.utils

import android.os.ParcelUuid
import java.nio.ByteBuffer
import java.util.UUID

/**
 * Builds bluetooth uuid from byte array. Must be 16/32/128 bit.
 *
 * <pre>
 *   val uuidA = ByteArray(16).toBluetoothUuid()
 *   val uuidB = ByteArray(16).let { byteArray -> BluetoothUuid.parse(byteArray) }
 * </pre>
 */
fun ByteArray.toBluetoothUuid(): UUID = BluetoothUuid.parse(this)

/**
 * Builds bluetooth uuid from byte array of the hexadecimal string value.
 * Must be 16/32/128 bit and can be separated by "-" characters.
 *
 * <pre>
 *   val uuidA = "180D".toBluetoothUuid()
 *   val uuidB = "180D".let { uuidString -> BluetoothUuid.parse(uuidString) }
 * </pre>
 */
fun String.toBluetoothUuid(): UUID = BluetoothUuid.parse(this)

/**
 * Converts this [Short] value to a new [UUID] based on
 * the RFC4122 bits prefix [0-F]{8}-0000-1000-8000-00805F9B34FB
 * where the last 4 of the 8 [0-F] values represent the [Short] value in bits.
 *
 * Negative values will be converted with the MSB represented in the [0-F]
 */
fun Short.toBluetoothUuid(): UUID = BluetoothUuid.parse(ByteBuffer.allocate(java.lang.Short.SIZE / java.lang.Byte.SIZE).putShort(this).array())

/**
 * Converts this [Int] value to a new [UUID] based on
 * the RFC4122 bits prefix [0-F]{8}-0000-1000-8000-00805F9B34FB
 * where the 8 [0-F] values represent the [Int] value in bits.
 *
 * Negative values will be converted with the MSB represented in the [0-F]
 */
fun Int.toBluetoothUuid(): UUID = BluetoothUuid.parse(ByteBuffer.allocate(Integer.SIZE / java.lang.Byte.SIZE).putInt(this).array())

/**
 * Converts a [UUID] to a [ParcelUuid]
 */
fun UUID.toParcelUuid() = ParcelUuid(this)
