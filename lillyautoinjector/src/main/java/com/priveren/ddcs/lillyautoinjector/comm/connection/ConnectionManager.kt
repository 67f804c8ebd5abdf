/*
 * Connects to one injector over Bluetooth LE through the Nordic BleManager, checks that it exposes
 * the expected service and two characteristics, writes a timestamp command, then reads back signed
 * data and saves it to disk through FileService. connectToDevice runs the sequence: connect with
 * retries, readSignedData, then saveSignedData. saveSignedData disconnects whenever a value was
 * read and publishes a per-address success flag on a replayed shared flow. The inner GATT callback
 * caches the two characteristics that readSignedData needs and clears them when services are
 * invalidated. Saved data is later loaded or deleted by device address.
 */
package com.priveren.ddcs.lillyautoinjector.comm.connection

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
import android.content.Context
import android.util.Log

import androidx.annotation.VisibleForTesting

import com.priveren.ddcs.lillyautoinjector.R
import com.priveren.ddcs.lillyautoinjector.comm.InjectorError
import com.priveren.ddcs.lillyautoinjector.comm.LAIResults
import com.priveren.ddcs.lillyautoinjector.comm.exceptions.ConnectionServiceException
import com.priveren.ddcs.lillyautoinjector.comm.exceptions.InjectorReadException
import com.priveren.ddcs.lillyautoinjector.comm.utils.FileService
import com.priveren.ddcs.lillyautoinjector.comm.utils.LogMessage
import com.priveren.ddcs.lillyautoinjector.comm.utils.Utilities
import com.priveren.ddcs.lillyautoinjector.comm.utils.getLogger
import com.priveren.ddcs.lillyautoinjector.comm.utils.toBytes

import java.io.IOException
import java.nio.ByteBuffer
import java.time.Instant
import java.util.UUID

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

import no.nordicsemi.android.ble.BleManager
import no.nordicsemi.android.ble.BleManager.BleManagerGattCallback
import no.nordicsemi.android.ble.callback.FailCallback
import no.nordicsemi.android.ble.data.Data
import no.nordicsemi.android.ble.error.GattError
import no.nordicsemi.android.ble.exception.RequestFailedException
import no.nordicsemi.android.ble.ktx.suspend

internal class ConnectionManager(context: Context, private val device: BluetoothDevice, private val fileService: FileService) :
    BleManager(context) {

    /**
     * Maps each GATT element looked up here to its UUID string; uuid parses the string on every
     * access.
     */
    enum class LAIProfile(private val rawValue: String) {
        AutoInjectorService("0A4EAB85-7D31-2BB1-8E4A-EEA7D576021B"), // 0A4EAB85-7D31-2BB1-8E4A-EEA7D576021B
        CommandCharacteristic("2339F43A-061B-D8AE-7847-695D6D6F602D"), // 2339F43A-061B-D8AE-7847-695D6D6F602D
        SignedDataCharacteristic("45476552-118B-42B8-0841-71D22D8B9552"); // 45476552-118B-42B8-0841-71D22D8B9552

        val uuid: UUID
            get() = UUID.fromString(rawValue)
    }

    private companion object {
        const val RECONNECT_DELAY_MILLISECONDS = 500
        const val RETRY_TIMES_COUNT = 3
    }

    /**
     * Set by isRequiredServiceSupported and reset to null by onServicesInvalidated; readSignedData
     * uses both, so it depends on a completed service check.
     */
    private var commandChar: BluetoothGattCharacteristic? = null
    private var signedDataChar: BluetoothGattCharacteristic? = null

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    val connectedDataReceived: MutableSharedFlow<Pair<String, Boolean>> by lazy {
        // Replay of 1 lets a late collector see the last (address, success) pair; with
        // DROP_OLDEST, tryEmit never suspends and drops the oldest buffered pairs when collectors
        // lag.
        MutableSharedFlow<Pair<String, Boolean>>(
            replay = 1,
            extraBufferCapacity = 64,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )
    }

    /**
     * Read-only view of connectedDataReceived for callers.
     */
    val isConnectedDataReceived: SharedFlow<Pair<String, Boolean>> = connectedDataReceived.asSharedFlow()

    override fun getGattCallback(): BleManagerGattCallback {
        return ConnectionBleManagerGattCallback()
    }

    @SuppressLint("MissingPermission")
    suspend fun connectToDevice() {
        // Does nothing when already connected, so signed data is read only on a fresh connection.
        if (!isConnected) {
            try {
                // Auto-connect is combined with up to RETRY_TIMES_COUNT retries spaced
                // RECONNECT_DELAY_MILLISECONDS apart; suspend() makes the request a suspending
                // call that throws on failure.
                connect(device).useAutoConnect(true).retry(RETRY_TIMES_COUNT, RECONNECT_DELAY_MILLISECONDS).suspend()
                readSignedData()
            } catch (t: Throwable) {
                val tag = getLogger().tag
                if (t is RequestFailedException) {
                    // RequestFailedException carries a status code, translated to a readable name
                    // by getFailureStatus.
                    Log.e(tag, LogMessage().apply { message = "Request Failed: ${getFailureStatus(t.status)}" }.toString(), null)
                } else {
                    Log.e(tag, LogMessage().apply { message = t.localizedMessage ?: t::class.java.simpleName }.toString(), t)
                }
            }
        }
    }

    suspend fun readSignedData() {
        // command byte 1 followed by the current epoch time in milliseconds
        val timestampCommand = ByteBuffer.allocate(Long.SIZE_BYTES + 1)
            .put(1.toByte())
            .put(Instant.now().toEpochMilli().toBytes())
            .array()
        // The suspending write finishes before the read starts, so the command is delivered before
        // the signed data is requested.
        writeCharacteristic(commandChar, timestampCommand, WRITE_TYPE_DEFAULT).suspend()
        val data = readCharacteristic(signedDataChar).suspend()
        saveSignedData(device, data)
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun saveSignedData(connectedDevice: BluetoothDevice, data: Data) {
        // A null value skips saving, emitting and disconnecting entirely.
        data.value?.let { encryptedBytes ->
            try {
                fileService.saveConnectedStateDataBytes(connectedDevice.address, encryptedBytes) // save signed raw data to disk
                connectedDataReceived.tryEmit(connectedDevice.address to true)
                Log.d(getLogger().tag, LogMessage().apply { message = "connectedDataReceived[${connectedDevice.address}]: true" }.toString(), null)
            } catch (e: Exception) {
                Log.e(getLogger().tag, LogMessage().apply { message = "Exception saving data" }.toString(), e)
                connectedDataReceived.tryEmit(connectedDevice.address to false)
                // The original exception is replaced by an IOException with a localized message;
                // the finally block still disconnects before it propagates.
                throw IOException(InjectorError.SaveError.description(context))
            } finally {
                disconnectDevice() // always disconnect even if there is an exception saving data to disk
            }
        }
    }

    fun loadSignedData(token: ByteArray): LAIResults.ConnectedStateData {
        // Throws InjectorReadException when nothing was saved for this device's address; otherwise
        // the token is passed to FileService for loading.
        if (fileService.connectedDataExists(device.address)) {
            return fileService.loadConnectedStateData(device.address, token)
        } else throw InjectorReadException(InjectorError.ReadError.description(context))
    }

    /**
     * onDisconnect runs right after the disconnect request is queued, not when it completes, and
     * not at all if already disconnected.
     */
    fun disconnectDevice(onDisconnect: () -> Unit = {}) {
        if (isConnected) {
            disconnect().enqueue()
            onDisconnect()
        }
    }

    fun requestToShutDownInjector(@Suppress("UNUSED_PARAMETER") token: ByteArray) {
        fileService.deleteData(device.address)
    }

    private fun getFailureStatus(status: Int): String {
        // Named FailCallback reasons map to their constant names; any other code is described by
        // GattError.parseConnectionError.
        return when (status) {
            FailCallback.REASON_DEVICE_DISCONNECTED -> "REASON_DEVICE_DISCONNECTED"
            FailCallback.REASON_DEVICE_NOT_SUPPORTED -> "REASON_DEVICE_NOT_SUPPORTED"
            FailCallback.REASON_NULL_ATTRIBUTE -> "REASON_NULL_ATTRIBUTE"
            FailCallback.REASON_REQUEST_FAILED -> "REASON_REQUEST_FAILED"
            FailCallback.REASON_TIMEOUT -> "REASON_TIMEOUT"
            FailCallback.REASON_VALIDATION -> "REASON_VALIDATION"
            FailCallback.REASON_CANCELLED -> "REASON_CANCELLED"
            FailCallback.REASON_BLUETOOTH_DISABLED -> "REASON_BLUETOOTH_DISABLED"
            else -> "Failure Status Code: ${GattError.parseConnectionError(status)}"
        }
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun testConnectionBleManagerGattCallback(gatt: BluetoothGatt): Boolean {
        val testConnectionCallback = ConnectionBleManagerGattCallback()
        return testConnectionCallback.isRequiredServiceSupported(gatt)
    }

    private inner class ConnectionBleManagerGattCallback : BleManagerGattCallback() {
        /**
         * Returns true only when the service and both characteristics exist; a missing
         * characteristic disconnects and throws, and a missing service yields false, which the
         * also block turns into a throw, so false is never returned.
         */
        public override fun isRequiredServiceSupported(gatt: BluetoothGatt): Boolean {
            return (gatt.getService(LAIProfile.AutoInjectorService.uuid)?.let { deviceInfoService ->
                deviceInfoService.getCharacteristic(LAIProfile.CommandCharacteristic.uuid)?.run { commandChar = this }
                    ?: run {
                        disconnectDevice()
                        throw ConnectionServiceException(Utilities.getString(context, R.string.command_char_error))
                    }
                deviceInfoService.getCharacteristic(LAIProfile.SignedDataCharacteristic.uuid)?.run { signedDataChar = this }
                    ?: run {
                        disconnectDevice()
                        throw ConnectionServiceException(Utilities.getString(context, R.string.signed_char_error))
                    }
                true
            } ?: false).also {
                if (!it) throw ConnectionServiceException(Utilities.getString(context, R.string.device_info_service_error))
            }
        }

        /**
         * Drops the cached characteristics so stale references are not used after services change.
         */
        override fun onServicesInvalidated() {
            commandChar = null
            signedDataChar = null
        }
    }

    /**
     * Gives commandChar a bare characteristic with zero properties and permissions, with no GATT
     * connection involved.
     */
    fun setTestCommandChar() {
        commandChar = BluetoothGattCharacteristic(LAIProfile.CommandCharacteristic.uuid, 0, 0)
    }
}
