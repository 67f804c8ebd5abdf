/*
 * Manages Bluetooth connections to injector devices, keeping one ConnectionManager and one
 * coroutine job per device address. connectToDevice creates or reuses the manager for an address
 * and cancels any earlier job for it. It then launches the connection attempt alongside a
 * collector that forwards successful connected-data results to a shared flow and reconnects on
 * failure. Adapter on/off changes reach bleStateDidChange only between registerBroadcastReceivers
 * and unregisterBroadcastReceivers. Reads and shutdown requests go through the stored manager for
 * a MAC address, while purging goes straight to the file service.
 */
package com.priveren.ddcs.lillyautoinjector.comm

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import androidx.annotation.VisibleForTesting
import com.priveren.ddcs.lillyautoinjector.R
import com.priveren.ddcs.lillyautoinjector.comm.connection.ConnectionManager
import com.priveren.ddcs.lillyautoinjector.comm.exceptions.BluetoothDisabledException
import com.priveren.ddcs.lillyautoinjector.comm.exceptions.MissingDataException
import com.priveren.ddcs.lillyautoinjector.comm.utils.FileService
import com.priveren.ddcs.lillyautoinjector.comm.utils.Utilities
import java.security.AccessControlException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class InjectorService(private val context: Context) {

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    var dispatcher: CoroutineDispatcher = Dispatchers.Default
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    var fileService = FileService(context)
    /**
     * Called from the broadcast receiver with true only when the new adapter state is STATE_ON;
     * the default does nothing.
     */
    var bleStateDidChange: (Boolean) -> Unit = { _ -> }
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal val connectionManagers: MutableMap<String, ConnectionManager> by lazy { HashMap() }
    /**
     * Holds at most one job per address, because a new job for an address replaces the previous
     * one only after cancelling it.
     */
    private val connectionJobs: MutableMap<String, Job> = HashMap()

    private val connectedDataFlow: MutableSharedFlow<Pair<String, Boolean>> by lazy {
        // Replays the last result to new collectors; once the 64 extra slots are full the oldest
        // entries are dropped, so tryEmit does not fail for lack of space.
        MutableSharedFlow(replay = 1, extraBufferCapacity = 64, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    }

    val connectedDataReceived: SharedFlow<Pair<String, Boolean>> = connectedDataFlow.asSharedFlow()

    private val bluetoothManager: BluetoothManager by lazy {
        context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
    }

    private val bluetoothStateBroadcastReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            // A missing extra falls back to STATE_OFF, and transitional states such as turning on
            // also compare unequal to STATE_ON, so all of these report false.
            val bleState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF)
            bleStateDidChange(bleState == BluetoothAdapter.STATE_ON)
        }
    }

    val isBleEnabled: Boolean
        get() = bluetoothManager.adapter.isEnabled

    val isBleScanning: Boolean
        get() {
            // Without BLUETOOTH_SCAN granted, this getter throws rather than returning false.
            if (context.checkSelfPermission(android.Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED) {
                return bluetoothManager.adapter.isDiscovering
            } else {
                throw AccessControlException(Utilities.getString(context, R.string.error_discovery_permission))
            }
        }

    fun registerBroadcastReceivers() {
        context.registerReceiver(
            bluetoothStateBroadcastReceiver,
            IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        )
    }

    fun unregisterBroadcastReceivers() {
        try {
            context.unregisterReceiver(bluetoothStateBroadcastReceiver)
        } catch (e: Exception) {
            // Android throws when the receiver was never registered, so calling this without a
            // prior register surfaces as this wrapped exception.
            throw Exception(Utilities.getString(context, R.string.error_unregister), e)
        }
    }

    fun connectToDevice(device: BluetoothDevice) {
        if(isBleEnabled) {
            // Reusing the stored manager keeps its state across repeated connects to the same
            // address.
            val connectionManager = connectionManagers[device.address]
                ?: ConnectionManager(context, device, fileService).also {
                    connectionManagers[device.address] = it
                }

            // Cancelling the prior job stops its collector, so two collectors never react to the
            // same manager's results.
            connectionJobs.remove(device.address)?.cancel()
            // This parent job owns both child launches, so cancelling it stops the connection
            // attempt and the collector together.
            connectionJobs[device.address] = CoroutineScope(dispatcher).launch {
                launch {
                    connectionManager.connectToDevice()
                }
                launch {
                    // collectLatest cancels handling of a previous value when a new one arrives,
                    // including a reconnect still in progress.
                    connectionManager.isConnectedDataReceived.collectLatest { (deviceAddress, success) ->
                        if (success) {
                            connectedDataFlow.tryEmit(deviceAddress to success)
                        } else {
                            // Reconnect when no connected data could be received
                            connectionManager.connectToDevice()
                        }
                    }
                }
            }
        } else {
            throw BluetoothDisabledException(InjectorError.BleNotEnabled.description(context))
        }
    }

    fun disconnectFromDevice(device: BluetoothDevice) {
        // Cancelling before disconnecting means a failure result produced by the disconnect is not
        // collected and cannot trigger a reconnect; the manager stays in the map for later reuse.
        connectionJobs.remove(device.address)?.cancel()
        val connectionManager = connectionManagers[device.address]
        connectionManager?.disconnectDevice()
    }

    fun loadConnectedStateData(
        macAddress: String,
        token: ByteArray
    ): LAIResults.ConnectedStateData {
        val connectionManager = connectionManagers[macAddress]
        // A missing manager and a null from loadSignedData both end in the MissingDataException
        // below.
        connectionManager?.loadSignedData(token)?.let {
            return it
        }

        throw MissingDataException(InjectorError.ReadError.description(context))
    }

    fun requestToShutdownInjector(
        macAddress: String,
        token: ByteArray
    ) {
        // An unknown address is ignored silently.
        connectionManagers[macAddress]?.requestToShutDownInjector(token)
    }

    fun purgeInjectorData(
        macAddress: String
    ) {
        // Only the stored file data is removed; any manager or job for the address is left in
        // place.
        fileService.deleteData(macAddress)
    }
}
