/*
 * Extension helpers convert between hex strings, byte arrays and little-endian primitives, widen
 * signed values to unsigned ints, and expose broadcast intents as a Flow. Every ByteBuffer helper
 * uses little-endian order, so bytes written by toBytes or allocateArray read back through
 * toShort, toInt or toLong. The flow registers its receiver when collection starts and unregisters
 * it when collection ends.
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
import kotlinx.coroutines.channels.onFailure
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow

/**
 * The unsigned view prints a byte such as 0xFF as "ff" instead of "-1", and padding keeps each
 * byte at two digits, so 0x0A gives "0a".
 */
fun ByteArray.toHexString() = asUByteArray().joinToString("") { it.toString(16).padStart(2, '0') }

fun String.toBytes(): ByteArray {
    require(length % 2 == 0) {
        "String.toBytes() requires an even-length String"
    }

    // Because of the "+" quantifier, this also rejects an empty string, which passes the
    // even-length check above.
    require(Pattern.matches("[0-9a-fA-F]+", this)) {
        "String contains non-hexadecimal characters"
    }

    return chunked(2)
        .map { it.toInt(16).toByte() }
        .toByteArray()
}

/**
 * Masking drops sign extension, so -1 becomes 255.
 */
fun Byte.toUnsignedInt() = 0xFF and toInt()

fun Short.toUnsignedInt() = 0xFFFF and toInt()

/**
 * Only the first two bytes are read and any extra bytes are ignored, so [0x01, 0x00] gives 1.
 */
fun ByteArray.toShort() = ByteBuffer.wrap(this).order(ByteOrder.LITTLE_ENDIAN).getShort()

fun ByteArray.toInt() = ByteBuffer.wrap(this).order(ByteOrder.LITTLE_ENDIAN).getInt()

fun ByteArray.toLong() = ByteBuffer.wrap(this).order(ByteOrder.LITTLE_ENDIAN).getLong()

fun Short.toBytes() = ByteBuffer.allocate(Short.SIZE_BYTES).order(ByteOrder.LITTLE_ENDIAN).putShort(this).array()

fun Int.toBytes() = ByteBuffer.allocate(Int.SIZE_BYTES).order(ByteOrder.LITTLE_ENDIAN).putInt(this).array()

fun Long.toBytes() = ByteBuffer.allocate(Long.SIZE_BYTES).order(ByteOrder.LITTLE_ENDIAN).putLong(this).array()

/**
 * The byte lands at index 0 of eight zeroed bytes, so toLong on the result returns its value.
 */
fun Byte.allocateArray() = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).put(this).array()

fun ByteArray.allocateArray(): ByteArray {
    // Eight bytes is the buffer's capacity, so a longer array would overflow the put.
    require(size <= 8) { "ByteArray is too large" }

    return ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).put(this).array()
}

fun Instant.toDate() = Date(toEpochMilli())

fun Context.registerReceiverAsFlow(
    intentFilter: IntentFilter
): Flow<Intent> {
    return callbackFlow {
        val logger = Logger("LillyAutoInjector/BroadcastReceiverFlow[${intentFilter.getAction(0)}]")
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // With the unlimited buffer below, this send does not wait for the collector.
                trySendBlocking(intent)
                    .onFailure { exception ->
                        Log.e(logger.tag, LogMessage().apply { message = "Error sending intent" }.toString(), exception)
                    }
            }
        }

        // Register the receiver with the included intent filter
        registerReceiver(receiver, intentFilter)

        // Suspends the producer until the collector cancels or completes.
        awaitClose {
            // Unregister the receiver when flow is cancelled
            unregisterReceiver(receiver)
        }
    }.buffer(Channel.UNLIMITED)
}
