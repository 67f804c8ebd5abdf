/*
 * Scans for Bluetooth LE advertisements from auto-injectors, parses each one into injector data,
 * and tracks every injector by serial number as an LAIDevice with a state. Each scan result goes
 * through processResult, which publishes the data on a replaying shared flow and calls the stored
 * InjectorReceiverRecordCallback only when the device's state actually changes. On an
 * InjectionComplete or InjectionError transition it asks InjectorService to connect. A coroutine
 * started by startScan relays connected events back to the callback by serial number. The caller
 * must call startScan first, because it stores the callback that every other path reports through,
 * and stopScan ends both the scan and the relay.
 */
package com.priveren.ddcs.lillyautoinjector.comm

import android.content.Context
import android.os.ParcelUuid
import android.util.Log
import androidx.annotation.VisibleForTesting
import com.priveren.ddcs.lillyautoinjector.R
import com.priveren.ddcs.lillyautoinjector.comm.exceptions.BluetoothDisabledException
import com.priveren.ddcs.lillyautoinjector.comm.exceptions.InjectorDataException
import com.priveren.ddcs.lillyautoinjector.comm.models.LAIInjectorData
import com.priveren.ddcs.lillyautoinjector.comm.parsers.InjectorDataParser
import com.priveren.ddcs.lillyautoinjector.comm.utils.LogMessage
import com.priveren.ddcs.lillyautoinjector.comm.utils.Utilities
import com.priveren.ddcs.lillyautoinjector.comm.utils.getFullCharacteristicUUID
import com.priveren.ddcs.lillyautoinjector.comm.utils.getLogger
import com.priveren.ddcs.lillyautoinjector.comm.utils.toBytes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat
import no.nordicsemi.android.support.v18.scanner.ScanCallback
import no.nordicsemi.android.support.v18.scanner.ScanFilter
import no.nordicsemi.android.support.v18.scanner.ScanResult
import no.nordicsemi.android.support.v18.scanner.ScanSettings

/**
 * LAIReceiver class responsible for scanning for auto-injector devices.
 * It manages the BLE connection, reads advertising data, and sends updates about the
 * injection state data.
 *
 * Generally, only one view should instantiate this class and reference the LAI Updates
 * flow.  Once this view no longer needs the data, the stopScan should be issued.
 *
 */
open class LAIReceiver(val injectorDataParser: InjectorDataParser, private val context: Context) {

    /**
     * Dispatcher for the connected-event relay. It is read only when startScan launches the relay,
     * so a replacement must be set before startScan to take effect.
     */
    @VisibleForTesting
    var dispatcher: CoroutineDispatcher = Dispatchers.Default

    /** Service that handles BLE interactions */
    @VisibleForTesting
    var injectorService: InjectorService = InjectorService(context)

    /** Shared flow for injector data */
    @VisibleForTesting
    val injectionStateDataFlow: MutableSharedFlow<Pair<String, LAIResults.InjectionStateData>> by lazy {
        // The flow is declared lazy, but incomingInjectorDataFlow reads it in its own initializer,
        // so it is created during construction anyway. With replay 1, a new collector at once gets
        // the last emitted pair. DROP_OLDEST means tryEmit never fails for lack of room: once 64
        // extra values are waiting, the oldest is discarded.
        MutableSharedFlow(
            replay = 1,
            extraBufferCapacity = 64,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )
    }

    /** Flow for incoming injector data updates that don't duplicate values */
    val incomingInjectorDataFlow: Flow<Pair<String,LAIResults.InjectionStateData>> =
        injectionStateDataFlow.distinctUntilChanged()

    /** Flow to relay "Connected" events */
    val connectedStateData: SharedFlow<Pair<String,Boolean>> by lazy {
        // The flow is captured on first access. A different injectorService assigned after that is
        // not picked up here.
        injectorService.connectedDataReceived
    }

    /** Devices found during scanning, keyed by serial number */
    val devices: MutableMap<String, LAIDevice> by lazy {
        // Entries are added by processResult the first time a serial number is seen and are never
        // removed in this class. Devices stay known across stopScan and startScan.
        HashMap<String, LAIDevice>()
    }

    /** Flag that indicates scan is active */
    var isScanning: Boolean = false
        /**
         * Only startScan and stopScan change this flag. It reflects the last call made, not
         * whether the platform scanner is running.
         */
        private set

    /**
     * Selects Feedback or Logbook message classes in createMessage. It stays Logbook unless the
     * asset read in retrieveMessageType says feedback.
     */
    var applicationMessageType: UserMessage.MessageType

    /**
     * The init block runs at this point in declaration order, so the fields declared below it are
     * not yet initialized while it runs.
     */
    init {
        // Preset applicationMessageType
        applicationMessageType = UserMessage.MessageType.Logbook

        // When Bluetooth turns on and an earlier startScan stored a callback, scanning restarts
        // with that callback. Any other change, including Bluetooth turning on before any
        // startScan, goes to stopScan.
        injectorService.bleStateDidChange = { isEnabled ->
            if (::scanRecordCallback.isInitialized && isEnabled){
                startScan(scanRecordCallback)
            } else {
                stopScan()
            }
        }
        injectorService.registerBroadcastReceivers()

        // Runs last in init, so a value read from the asset replaces the Logbook preset.
        retrieveMessageType()
    }

    /** Relay of connected events, running while scanning */
    private var connectedRelay: Job? = null

    /** Callback to be called from the calling layer */
    private lateinit var scanRecordCallback: InjectorReceiverRecordCallback

    /** BLE Tools */
    internal var scanner: BluetoothLeScannerCompat = BluetoothLeScannerCompat.getScanner()
    /**
     * Extended (non-legacy) advertisements are included. Because hardware batching may be used,
     * results can arrive through onBatchScanResults as well as onScanResult.
     */
    internal val scanSettings = ScanSettings.Builder()
        .setLegacy(false)
        .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
        .setUseHardwareBatchingIfSupported(true)
        .setNumOfMatches(ScanSettings.MATCH_NUM_ONE_ADVERTISEMENT)
        .build()
    /**
     * Only advertisements that carry the service UUID built from FDC6 reach the callback.
     */
    internal val scanFilters = arrayListOf(
        ScanFilter.Builder()
            .setServiceUuid(ParcelUuid(getFullCharacteristicUUID("FDC6")))
            .build()
    )
    /** Scan callback */
    internal val scanCallback = object : ScanCallback() {
        // The failure is reported twice: as text through onScanFailed and as a ScanError issue.
        // The issue uses the id "none" because no device is involved.
        override fun onScanFailed(errorCode: Int) {
            val errorMessage = when (errorCode) {
                SCAN_FAILED_ALREADY_STARTED                 -> "SCAN_FAILED_ALREADY_STARTED"
                SCAN_FAILED_APPLICATION_REGISTRATION_FAILED -> "SCAN_FAILED_APPLICATION_REGISTRATION_FAILED"
                SCAN_FAILED_INTERNAL_ERROR                  -> "SCAN_FAILED_INTERNAL_ERROR"
                SCAN_FAILED_FEATURE_UNSUPPORTED             -> "SCAN_FAILED_FEATURE_UNSUPPORTED"
                SCAN_FAILED_OUT_OF_HARDWARE_RESOURCES       -> "SCAN_FAILED_OUT_OF_HARDWARE_RESOURCES"
                SCAN_FAILED_SCANNING_TOO_FREQUENTLY         -> "SCAN_FAILED_SCANNING_TOO_FREQUENTLY"
                else                                        -> "SCAN_FAILED_UNKNOWN_ERROR[$errorCode]"
            }
            scanRecordCallback.onScanFailed("Scan failed with $errorMessage error.")
            scanRecordCallback.injectorIssue("none", InjectorError.ScanError, errorMessage)
        }
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            processResult(result)
        }
        override fun onBatchScanResults(results: MutableList<ScanResult>) {
            // Each batched result goes through the same processResult path, in list order.
            results.forEach {result -> processResult(result) }
        }
    }

    /**
     * Starts BLE Scanning for LAI Injectors
     */
    fun startScan(
        scanRecordCallback: InjectorReceiverRecordCallback
    ) {
        // The callback is stored before the Bluetooth check. Even when this call throws, the
        // callback is kept, and bleStateDidChange can restart the scan with it once Bluetooth
        // turns on.
        this.scanRecordCallback = scanRecordCallback
        if(injectorService.isBleEnabled) {
            isScanning = true
            scanner.startScan(scanFilters, scanSettings, scanCallback)
            // A scope is created on each call with no parent, so stopScan cancelling
            // connectedRelay is the only thing that ends this collection.
            connectedRelay = CoroutineScope(dispatcher).launch {
                connectedStateData.collectLatest {
                    val deviceId = it.first
                    val isSuccessfulConnected = it.second
                    // Connected events carry a device address, which is mapped back to a serial
                    // number. Events for addresses not yet seen in a scan, or with a false flag,
                    // are dropped.
                    val device = getDeviceByAddress(deviceId)
                    val serialNum = device?.serialNumber

                    if (serialNum != null && isSuccessfulConnected) {
                        // The parameter shadows the property here, so the qualified name reads the
                        // stored callback. That is the one most recently passed to startScan.
                        this@LAIReceiver.scanRecordCallback.isConnectedDataReceived(serialNum)
                    }
                }
            }
        } else {
            scanRecordCallback.injectorIssue("None", InjectorError.BleNotEnabled, InjectorError.BleNotEnabled.description(context))
            // The BleNotEnabled issue is reported before the exception, so callers get both.
            // isScanning is left unchanged and no relay is started.
            throw BluetoothDisabledException(InjectorError.BleNotEnabled.description(context))
        }
    }

    /**
     * Stops BLE Scanning
     */
    fun stopScan() {
        // Stopping does not clear devices or the stored callback.
        isScanning = false
        scanner.stopScan(scanCallback)
        connectedRelay?.cancel()
    }

    /**
     * Shutsdown the Auto-Injector
     *
     * @param serialNumber Identification on the injector to shutdown
     * @param token Token sent with the shutdown request
     */
    fun requestToShutDownInjector(serialNumber: String, token: ByteArray) {
        val device = devices[serialNumber]
        if (device != null) {
            try {
                // The state moves to Shutdown only if the service call returns normally. After
                // that, processResult skips this device because isShutdown is checked there.
                injectorService.requestToShutdownInjector(device.address, token)
                device.moveTo(LAIInjectorState.Shutdown)
            } catch (exception: Exception) {
                // Shutdown Error
                val message = exception.localizedMessage ?: InjectorError.ShutdownError.description(context)
                scanRecordCallback.injectorIssue(serialNumber, InjectorError.ShutdownError, message)
            }
        } else {
            // An unknown serial number is reported as a ReadError, not a ShutdownError.
            scanRecordCallback.injectorIssue(serialNumber, InjectorError.ReadError,"Device not found")

        }
    }

    /**
     * Decrypt the Connected State data to be processed and published to the caller
     *
     * @param serialNumber Identification of the injector
     * @param decryptionKey Key used to decrypt the connected state data
     */
    fun decryptConnectedData(serialNumber: String, decryptionKey: String) {
        // The key string is converted to bytes before the device lookup, so a conversion failure
        // throws out of this method instead of being reported as a DecryptError.
        val token = decryptionKey.toBytes()
        val device = devices[serialNumber]
        device?.let {
            try {
                val connectedStateData = injectorService.loadConnectedStateData(device.address, token)
                // The status flags from the loaded data decide the success or failure message.
                val messageType = createMessage(connectedStateData.statusFlags)
                scanRecordCallback.connectedState(connectedStateData, messageType)
                // Marked only after the callback returns. Later InjectionComplete or
                // InjectionError transitions in processResult then skip reconnecting. If anything
                // above throws, the mark is not set.
                device.setConnectedDataReceived()
            } catch (exception: Exception) {
                // Decryption Error
                val message = exception.message ?: Utilities.getString(context, R.string.decrypt_error)
                // This failure is reported against the device address, while the not-found case
                // below uses the serial number.
                scanRecordCallback.injectorIssue(device.address, InjectorError.DecryptError, message)
            }
        } ?: scanRecordCallback.injectorIssue(serialNumber, InjectorError.ReadError,"Device not found")
    }

    /**
     * Linear search over all known devices. It returns the first one whose address matches, or
     * null when none does.
     */
    fun getDeviceByAddress(macAddress:String):LAIDevice? {
        for (obj in devices.values) {
            if (obj.address == macAddress) {
                return obj
            }
        }
        return null
    }

    fun ignoreInjector(serialNumber: String) {
        devices[serialNumber]?.let {
            try {
                // Whether or not purging succeeds, the finally block marks the device Shutdown, so
                // its later advertisements are ignored. An unknown serial number does nothing and
                // reports nothing.
                injectorService.purgeInjectorData(it.address)
            } catch (connectExc: Exception) {
                Log.e(this.getLogger().tag, LogMessage().apply { message = InjectorError.ConnectError.description(context) }.toString(), connectExc)
                scanRecordCallback.injectorIssue(serialNumber, InjectorError.ConnectError, connectExc.localizedMessage ?: InjectorError.ConnectError.description(context))
            } finally {
                it.moveTo(LAIInjectorState.Shutdown)
            }
        }
    }

    /**
     * Process result data from BLE Scan
     */
    private fun processResult(result: ScanResult) {
        // Advertisements without manufacturer-specific data are ignored without any report.
        val manufacturerSpecificData = result.scanRecord?.manufacturerSpecificData ?: return
        try {
            // Only the first manufacturer entry is used. An error reading it falls to the outer
            // catch and is reported as a DataError.
            val manufacturerId = manufacturerSpecificData.keyAt(0)
            val manufacturerSpecificDataBytes = manufacturerSpecificData.get(manufacturerId) ?: return

            // Parse incoming data according to the injectorState
            val rawInjectorData: LAIInjectorData
            try {
                // Parser failures are rewrapped so the outer catch reports them with the DataError
                // description.
                rawInjectorData = injectorDataParser.parseData(manufacturerSpecificDataBytes, manufacturerId)
            } catch (ex: Exception) {
                throw InjectorDataException("${InjectorError.DataError.description(context)}", ex)
            }

            // Find device in list else create it
            val device = try {
                // A device is created on the first advertisement with a new serial number. It
                // keeps the platform device from that advertisement, and its address is used for
                // later connections.
                devices[rawInjectorData.serialNumber]
                    ?: LAIDevice(result.device, rawInjectorData.serialNumber).also { devices[rawInjectorData.serialNumber] = it }
            } catch (ex: Exception) {
                throw InjectorDataException(ex.localizedMessage ?: InjectorError.DataError.description(context), ex)
            }

            // Shut-down devices produce no emissions and no callbacks.
            if (!device.isShutdown()) {

                // Update device statue and this will return whether the update was a transition or not.
                val isTransition: Boolean
                try {
                    // Callbacks below fire only when this returns true, while the flow receives
                    // every advertisement. A repeated PreInjection advertisement therefore emits
                    // again but calls preInjectionState once.
                    isTransition = device.moveTo(rawInjectorData.injectorState)
                } catch (ex: Exception) {
                    throw InjectorDataException(InjectorError.DataError.description(context), ex)
                }

                // Move this data into Injection State Data classes
                val baseData = LAIResults.InjectionStateData.Base(
                    manufacturerId = rawInjectorData.manufacturerId,
                    deviceId = rawInjectorData.deviceId,
                    drugId = rawInjectorData.drugId,
                    uniqueId = rawInjectorData.uniqueId,
                    serialNumber = rawInjectorData.serialNumber,
                    deviceReferenceTime = rawInjectorData.deviceReferenceTime,
                    laiInjectorState = rawInjectorData.injectorState,
                    statusFlags = rawInjectorData.statusFlags)

                // Each state needs its own fields. A missing field throws InjectorDataException,
                // which the outer catch reports as a DataError with nothing emitted for that
                // advertisement.
                when (rawInjectorData.injectorState) {
                    LAIInjectorState.PreInjection -> {
                        val capTouch1Value = rawInjectorData.capTouch1Value
                            ?: throw InjectorDataException(Utilities.getString(context, R.string.captouch_data_error))
                        val capTouch2Value = rawInjectorData.capTouch2Value
                            ?: throw InjectorDataException(Utilities.getString(context, R.string.captouch_data_error))
                        val data = LAIResults.InjectionStateData.PreInjection(baseData, capTouch1Value, capTouch2Value)
                        // For PreInjection the callback runs before the emission. The other states
                        // emit first and then call back.
                        if (isTransition) scanRecordCallback.preInjectionState(data)
                        injectionStateDataFlow.tryEmit(Pair(data.serialNumber, data))
                    }
                    LAIInjectorState.Injecting -> {
                        val capTouch1Value = rawInjectorData.capTouch1Value
                            ?: throw InjectorDataException(Utilities.getString(context, R.string.captouch_data_error))
                        val capTouch2Value = rawInjectorData.capTouch2Value
                            ?: throw InjectorDataException(Utilities.getString(context, R.string.captouch_data_error))
                        val data = LAIResults.InjectionStateData.Injecting(baseData, capTouch1Value, capTouch2Value)
                        injectionStateDataFlow.tryEmit(Pair(data.serialNumber, data))
                        if (isTransition) scanRecordCallback.injectingState(data)
                    }
                    // Both the start time and the processing time must be present, or the whole
                    // advertisement is rejected.
                    LAIInjectorState.InjectionComplete -> {
                        val injectionStartTime = rawInjectorData.injectionStartTime
                        val processingTime = rawInjectorData.injectionProcessTime
                        if (injectionStartTime == null || processingTime == null) throw InjectorDataException(Utilities.getString(context, R.string.time_data_error))
                        val data = LAIResults.InjectionStateData.InjectionComplete(baseData, injectionStartTime, processingTime)
                        injectionStateDataFlow.tryEmit(Pair(data.serialNumber, data))
                        // Start connection logic if state transition and connected data not yet received
                        try {
                            // The connection starts only on a transition and only while connected
                            // data has not been received, which decryptConnectedData marks. A
                            // device already past decryption is not reconnected.
                            if (isTransition && !device.isConnectedDataReceived()) {
                                scanRecordCallback.injectionCompleteState(data)
                                // Update state and start connection
                                device.moveTo(LAIInjectorState.Connected)
                                injectorService.connectToDevice(device.device)
                            }
                        } catch (connectEx: Exception) {
                            // Connection failures are reported but not rethrown, so the emission
                            // above still stands and no DataError is added.
                            scanRecordCallback.injectorIssue(
                                device.serialNumber,
                                InjectorError.ConnectError,
                                connectEx.localizedMessage
                                    ?: InjectorError.ConnectError.description(context)
                            )
                        }
                    }
                    // Device errors only emit and notify. No connection is attempted, unlike
                    // InjectionError.
                    LAIInjectorState.DeviceError -> {
                        val errorCode1 = rawInjectorData.errorCode1
                        val errorCode2 = rawInjectorData.errorCode2
                        if (errorCode1 == null || errorCode2 == null) throw InjectorDataException(Utilities.getString(context, R.string.error_code_data_error))
                        val data = LAIResults.InjectionStateData.DeviceError(baseData, errorCode1, errorCode2)
                        injectionStateDataFlow.tryEmit(Pair(data.serialNumber, data))
                        if (isTransition) scanRecordCallback.deviceErrorState(data)
                    }
                    // Both error codes are required. On a transition this follows the same connect
                    // path as InjectionComplete.
                    LAIInjectorState.InjectionError -> {
                        val errorCode1 = rawInjectorData.errorCode1
                        val errorCode2 = rawInjectorData.errorCode2
                        if (errorCode1 == null || errorCode2 == null) throw InjectorDataException(Utilities.getString(context, R.string.error_code_data_error))
                        val data = LAIResults.InjectionStateData.InjectionError(baseData, errorCode1, errorCode2)
                        injectionStateDataFlow.tryEmit(Pair(data.serialNumber, data))
                        // Start connection logic if state transition and connected data not yet received
                        try {
                            if (isTransition && !device.isConnectedDataReceived()) {
                                scanRecordCallback.injectionErrorState(data)
                                // Update state and start connection
                                device.moveTo(LAIInjectorState.Connected)
                                injectorService.connectToDevice(device.device)
                            }
                        } catch (connectEx: Exception) {
                            scanRecordCallback.injectorIssue(
                                device.serialNumber,
                                InjectorError.ConnectError,
                                connectEx.localizedMessage
                                    ?: InjectorError.ConnectError.description(context)
                            )
                        }
                    }
                    /* isShutdown should capture Shutdown but including just in case */
                    LAIInjectorState.Shutdown -> { /* Do Nothing */ }
                    else -> { /* Do Nothing */ }
                }
            }
        } catch (ex: Exception) {
            // The issue is keyed by device address because the serial number may not have been
            // parsed yet.
            Log.e(this.getLogger().tag, LogMessage().apply { message = ex.localizedMessage ?: InjectorError.DataError.description(context) }.toString(), ex)
            scanRecordCallback.injectorIssue(result.device.address, InjectorError.DataError, ex.localizedMessage ?: InjectorError.DataError.description(context))
        }
    }

    /**
     * Reads the asset text after the first "=", trimmed. For "type = feedback" that leaves
     * "feedback", which selects Feedback. Text without "=" is compared whole, so "feedback" alone
     * also works.
     */
    private fun retrieveMessageType() {
        try {
            val file = "message_settings.json"
            // A missing asset throws from open, which the catch turns into Logbook.
            this.context.assets?.open(file)?.bufferedReader()?.use {
                applicationMessageType = if (it.readText().substringAfter("=").trim() == "feedback") UserMessage.MessageType.Feedback else UserMessage.MessageType.Logbook
            }
        } catch (exception: Exception) {
            applicationMessageType = UserMessage.MessageType.Logbook
            Log.e(this.getLogger().tag, LogMessage().apply { message = "Unable to retrieve UserMessage type" }.toString(), exception)
        }
    }

    /**
     * Two inputs pick one of four messages. An unsuccessful injection with Feedback selected gives
     * Feedback.Unsuccessful, and any other message type falls back to the Logbook classes.
     */
    private fun createMessage(statusFlags: LAIStatusFlags): UserMessage {
        return if (statusFlags.isSuccessfulInjectionComplete) {
            if (applicationMessageType == UserMessage.MessageType.Feedback) UserMessage.Feedback.Successful(context) else UserMessage.Logbook.Successful(context)
        } else {
            if (applicationMessageType == UserMessage.MessageType.Feedback) UserMessage.Feedback.Unsuccessful(context) else UserMessage.Logbook.Unsuccessful(context)
        }
    }
}
