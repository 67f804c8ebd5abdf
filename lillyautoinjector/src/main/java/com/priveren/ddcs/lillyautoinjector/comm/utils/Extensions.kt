/*
 * Converts between hex strings, byte arrays and little-endian numbers, pads short byte arrays into
 * 8-byte buffers, and turns a broadcast registration into a Flow of intents. The numeric
 * conversions all use little-endian order, so bytes written by toBytes read back unchanged through
 * toShort, toInt or toLong. The plain functions at the end only delegate to the extension forms.
 */
package com.priveren.ddcs.lillyautoinjector.comm.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Instant
import java.util.Date
import java.util.regex.Pattern
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow

/**
 * asUByteArray keeps each byte in 0..255, so -1 prints as "ff" rather than "-1", and padStart
 * turns 10 into "0a".
 */
fun ByteArray.toHexString() = this.asUByteArray().joinToString("") { it.toString(16).padStart(2, '0') }

/**
 * An empty string passes the length check but fails the regex, so it throws. "0aFF" gives [10,
 * -1], because 255.toByte() wraps.
 */
fun String.toBytes(): ByteArray {
    if ((this.length % 2) == 1) throw IllegalArgumentException("String.toBytes() requires an even-length String")
    if (!Pattern.matches("[0-9a-fA-F]+", this)) throw IllegalArgumentException("String contains non-hexadecimal characters")

    return chunked(2)
        .map { it.toInt(16).toByte() }
        .toByteArray()
}

/**
 * Masking undoes sign extension, so (-1).toByte() gives 255.
 */
fun Byte.toUnsignedInt() = this.toInt() and 0xFF
fun Short.toUnsignedInt() = this.toInt() and 0xFFFF

/**
 * Reads from index 0. Arrays shorter than the type's width throw BufferUnderflowException, and
 * extra trailing bytes are ignored. For example, [0x01, 0x02] gives 0x0201 = 513.
 */
fun ByteArray.toShort(): Short = ByteBuffer.wrap(this).order(ByteOrder.LITTLE_ENDIAN).short
fun ByteArray.toInt(): Int = ByteBuffer.wrap(this).order(ByteOrder.LITTLE_ENDIAN).int
fun ByteArray.toLong(): Long = ByteBuffer.wrap(this).order(ByteOrder.LITTLE_ENDIAN).long

/**
 * Inverse of the readers above: 513.toShort() gives [0x01, 0x02].
 */
fun Short.toBytes(): ByteArray = ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort(this).array()
fun Int.toBytes(): ByteArray = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(this).array()
fun Long.toBytes(): ByteArray = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(this).array()

// Places the value(s) at the start of a zero-filled 8-byte little-endian buffer
fun Byte.allocateArray(): ByteArray = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).put(this).array()
/**
 * Missing bytes stay zero at the end, so [1, 2] becomes [1, 2, 0, 0, 0, 0, 0, 0], and toLong on
 * that gives 513.
 */
fun ByteArray.allocateArray(): ByteArray {
    if (this.size > 8) throw IllegalArgumentException("ByteArray is too large")

    return ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).put(this).array()
}

/**
 * Any sub-millisecond part of the Instant is dropped.
 */
fun Instant.toDate(): Date = Date(this.toEpochMilli())

/**
 * Each collection registers its own receiver, tagged by the filter's first action. The unlimited
 * buffer lets trySendBlocking hand intents over without waiting, and a failed send is only logged,
 * not rethrown.
 */
fun Context.registerReceiverAsFlow(intentFilter: IntentFilter): Flow<Intent> {
    return callbackFlow {
        val logger = Logger("LillyAutoInjector/BroadcastReceiverFlow[${intentFilter.getAction(0)}]")
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val result = trySendBlocking(intent)
                if (result.isFailure) Log.e(logger.tag, LogMessage().also {
                    it.message = "Error sending intent"
                }.toString(), result.exceptionOrNull())
            }
        }
        registerReceiver(receiver, intentFilter)
        // callbackFlow requires awaitClose. Its block unregisters the receiver when the collector
        // cancels or completes.
        awaitClose { unregisterReceiver(receiver) }
    }.buffer(Channel.UNLIMITED)
}

// Plain-call forms of the conversions above, as the parsers and models call them
@JvmName("toIntOf") fun toInt(bytes: ByteArray): Int = bytes.toInt()
/**
 * JvmName is needed because these plain functions have the same JVM signature as the extensions
 * they call. The two allocateArrayOf functions can share a name because their parameter types
 * differ.
 */
@JvmName("toLongOf") fun toLong(bytes: ByteArray): Long = bytes.toLong()
@JvmName("allocateArrayOf") fun allocateArray(byte: Byte): ByteArray = byte.allocateArray()
@JvmName("allocateArrayOf") fun allocateArray(bytes: ByteArray): ByteArray = bytes.allocateArray()
