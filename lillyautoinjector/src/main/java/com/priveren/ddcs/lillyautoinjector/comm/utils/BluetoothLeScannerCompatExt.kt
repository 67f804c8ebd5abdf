/*
 * Turns a BLE scanner's callback API into a Flow of scan results. Collecting the flow starts a
 * scan, and the scan callback pushes single and batched results into the flow's channel. A scan
 * failure cancels the flow with a BluetoothScanFailedException, and closing the flow stops the
 * scan on the same callback object. The whole flow runs on the immediate main dispatcher.
 */
package com.priveren.ddcs.lillyautoinjector.comm.utils

import android.annotation.SuppressLint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.onFailure
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn
import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat
import no.nordicsemi.android.support.v18.scanner.ScanCallback
import no.nordicsemi.android.support.v18.scanner.ScanFilter
import no.nordicsemi.android.support.v18.scanner.ScanResult
import no.nordicsemi.android.support.v18.scanner.ScanSettings

@SuppressLint("MissingPermission")
internal fun BluetoothLeScannerCompat.advertisements(
    scanFilters: List<ScanFilter>? = null,
    scanSettings: ScanSettings? = null
): Flow<ScanResult> = callbackFlow {
    val logger = Logger("LillyAutoInjector/BluetoothLeScannerCompatExt")

    val scanCallback = object : ScanCallback() {

        override fun onScanResult(callbackType: Int, result: ScanResult) {
            // trySendBlocking waits on the callback thread when the buffer is full, and a failed
            // send, such as to a closed channel, is only logged.
            trySendBlocking(result).onFailure {
                logger.verbose(it) {
                    message = "Failed to send scan result."
                }
            }
        }

        override fun onScanFailed(errorCode: Int) {
            val scanFailureMessage = when (errorCode) {
                SCAN_FAILED_ALREADY_STARTED -> "SCAN_FAILED_ALREADY_STARTED"
                SCAN_FAILED_APPLICATION_REGISTRATION_FAILED -> "SCAN_FAILED_APPLICATION_REGISTRATION_FAILED"
                SCAN_FAILED_INTERNAL_ERROR -> "SCAN_FAILED_INTERNAL_ERROR"
                SCAN_FAILED_FEATURE_UNSUPPORTED -> "SCAN_FAILED_FEATURE_UNSUPPORTED"
                5 -> "SCAN_FAILED_OUT_OF_HARDWARE_RESOURCES"
                6 -> "SCAN_FAILED_SCANNING_TOO_FREQUENTLY"
                else -> "Error Code: $errorCode"
            }
            // Cancelling the producer scope ends collection with this exception as its cause,
            // carrying the readable failure name.
            cancel("Scan Failed", BluetoothScanFailedException(scanFailureMessage))
        }

        override fun onBatchScanResults(results: MutableList<ScanResult>) {
            // The first failed send stops the loop, so the rest of that batch is dropped and the
            // error is logged once.
            runCatching {
                results.forEach {
                    trySendBlocking(it).getOrThrow()
                }
            }.onFailure {
                logger.error(it) {
                    message = "Failed to send scan results"
                }
            }
        }
    }

    startScan(scanFilters, scanSettings, scanCallback)

    // Runs when the collector cancels or the channel closes, and an IllegalStateException from
    // stopScan is logged rather than rethrown so shutdown still completes.
    awaitClose {
        @Suppress("TooGenericExceptionCaught")
        try {
            stopScan(scanCallback)
        } catch (exception: IllegalStateException) {
            logger.warning(exception) {
                message = "Failed to stop scan."
            }
        }
    }
}.flowOn(Dispatchers.Main.immediate)
