/*
 * Tests that LAIReceiver, run under Robolectric against simulated injectors, scans for injectors
 * and follows Bluetooth on and off, relays advertised injection states to callbacks and a flow,
 * fetches and saves completed records, decrypts them with a hex token, and purges shut-down or
 * ignored injectors. Each test gets a fresh receiver from setUp, after crypto is installed and
 * Bluetooth is on. RecordingCallback turns each callback into a short string in events, so tests
 * check order and content by string equality. Tests block on AndroidHost.waitFor with a condition
 * over those lists before asserting.
 */
package com.priveren.ddcs.lillyautoinjector.comm

import com.priveren.ddcs.lillyautoinjector.comm.exceptions.BluetoothDisabledException
import com.priveren.ddcs.lillyautoinjector.comm.parsers.LAIInjectorDataParser
import com.priveren.ddcs.standin.AndroidHost
import com.priveren.ddcs.standin.SimulatedAutoInjector
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Keeps what the receiver reports, in order. */
class RecordingCallback : InjectorReceiverRecordCallback() {
    /**
     * Entries look like "pre 40" or "issue DataError <mac>". The list is wrapped with
     * Collections.synchronizedList so that an add and a read from different threads don't overlap.
     */
    val events: MutableList<String> = Collections.synchronizedList(mutableListOf())
    /**
     * Keeps the whole data object and message rather than a string, because the decrypt tests
     * check many fields.
     */
    val connected: MutableList<Pair<LAIResults.ConnectedStateData, UserMessage?>> = Collections.synchronizedList(mutableListOf())
    override fun preInjectionState(data: LAIResults.InjectionStateData.PreInjection) { events.add("pre ${data.capTouchValue}") }
    override fun injectingState(data: LAIResults.InjectionStateData.Injecting) { events.add("injecting ${data.capTouchValue2}") }
    override fun injectionCompleteState(data: LAIResults.InjectionStateData.InjectionComplete) { events.add("complete ${data.injectionDuration}") }
    override fun injectionErrorState(data: LAIResults.InjectionStateData.InjectionError) { events.add("injectionError ${data.errorCode1}") }
    override fun deviceErrorState(data: LAIResults.InjectionStateData.DeviceError) { events.add("deviceError ${data.errorCode1}") }
    /**
     * Records the value passed as macAddress, which is "None" when Bluetooth is disabled and the
     * serial "0000" for an unknown record.
     */
    override fun injectorIssue(macAddress: String, errorType: InjectorError, reason: String) { events.add("issue $errorType $macAddress") }
    override fun connectedState(data: LAIResults.ConnectedStateData, message: UserMessage?) { connected.add(data to message) }
    override fun isConnectedDataReceived(serialNumber: String) { events.add("received $serialNumber") }
}

@RunWith(RobolectricTestRunner::class)
class LAIReceiverTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The bytes are it*7+3, so 3, 10, 17 and so on; tokenHex then starts "030a11".
     */
    private val token = ByteArray(16) { (it * 7 + 3).toByte() }
    private val tokenHex = token.joinToString("") { String.format("%02x", it) }
    private val injector = SimulatedAutoInjector("00:11:22:33:44:55", 1, 2, 0x0A0B0C0D0EL, token)
    private val serial = injector.serialNumber
    private val callback = RecordingCallback()
    private lateinit var receiver: LAIReceiver

    @Before
    fun setUp() {
        AndroidHost.installCrypto()
        AndroidHost.setBluetooth(app, true)
        receiver = LAIReceiver(LAIInjectorDataParser(), app)
    }

    /**
     * Starts the scan before power-on so the injector is seen, runs pre-injection, injecting and
     * complete, then waits until the receiver reports the signed data for serial. Several tests
     * use it as their starting state.
     */
    private fun injectAndFetch() {
        receiver.startScan(callback)
        injector.powerOn()
        injector.skinContact(40, 42)
        injector.injecting(60, 61)
        injector.complete(2, 85)
        AndroidHost.waitFor("the signed data") { callback.events.contains("received $serial") }
    }

    @Test
    fun scanFindsInjectorsAndFollowsBluetooth() {
        receiver.startScan(callback)
        assertTrue(receiver.isScanning)
        injector.powerOn()
        AndroidHost.waitFor("the injector") { receiver.devices.containsKey(serial) }
        assertEquals(injector.address, receiver.devices.getValue(serial).address)

        // After stopScan, an injector powered on later is not added, even once the main looper has
        // run.
        receiver.stopScan()
        assertFalse(receiver.isScanning)
        val other = SimulatedAutoInjector("00:11:22:33:44:66", 1, 2, 7L, token)
        other.powerOn()
        AndroidHost.runMainLooper()
        assertFalse(receiver.devices.containsKey(other.serialNumber))

        // A Bluetooth-on event restarts scanning even after stopScan, and Bluetooth-off stops it.
        AndroidHost.setBluetooth(app, true)
        assertTrue(receiver.isScanning)
        AndroidHost.setBluetooth(app, false)
        assertFalse(receiver.isScanning)

        // With Bluetooth off, startScan both throws and reports BleNotEnabled through the
        // callback.
        assertThrows(BluetoothDisabledException::class.java) { receiver.startScan(callback) }
        assertTrue(callback.events.contains("issue BleNotEnabled None"))
    }

    @Test
    fun followsAnInjectionFromAdvertisements() {
        val seen = Collections.synchronizedList(mutableListOf<LAIInjectorState>())
        val collector = CoroutineScope(Dispatchers.Default)
        // UNDISPATCHED starts the collect in this thread before launch returns, so collection has
        // begun before startScan.
        collector.launch(start = CoroutineStart.UNDISPATCHED) { receiver.incomingInjectorDataFlow.collect { seen.add(it.second.laiInjectorState) } }
        receiver.startScan(callback)
        injector.powerOn()
        injector.skinContact(40, 42)
        // A second pre-injection reading adds no second "pre" event; take(3) expects only "pre
        // 40". The flow may repeat states, which is why seen is compared after distinct().
        injector.skinContact(41, 42)
        injector.injecting(60, 61)
        injector.complete(2, 85)
        AndroidHost.waitFor("the completion") { callback.events.contains("complete 85") }
        AndroidHost.waitFor("the flow") { seen.contains(LAIInjectorState.InjectionComplete) }
        collector.cancel()
        assertEquals(listOf("pre 40", "injecting 61", "complete 85"), callback.events.take(3))
        assertEquals(listOf(LAIInjectorState.PreInjection, LAIInjectorState.Injecting, LAIInjectorState.InjectionComplete), seen.distinct())

        val failing = SimulatedAutoInjector("00:11:22:33:44:77", 1, 2, 8L, token)
        failing.powerOn()
        failing.skinContact(30, 30)
        failing.injectionError(101, 0)
        val broken = SimulatedAutoInjector("00:11:22:33:44:88", 1, 2, 9L, token)
        broken.powerOn()
        broken.deviceError(201, 0)
        // A three-byte advertisement is expected to be reported as a DataError for broken's
        // address.
        broken.advertiseRaw(byteArrayOf(1, 2, 3))
        AndroidHost.waitFor("the errors") {
            callback.events.containsAll(listOf("injectionError 101", "deviceError 201", "issue DataError ${broken.address}"))
        }
        // a move the state machine does not allow is a data error too
        val skipping = SimulatedAutoInjector("00:11:22:33:44:99", 1, 2, 10L, token)
        skipping.skinContact(1, 1)
        skipping.complete(1, 1)
        AndroidHost.waitFor("the refused state") { callback.events.contains("issue DataError ${skipping.address}") }
    }

    @Test
    fun completedInjectionIsFetchedSavedAndDisconnected() {
        // a scan stopped and started again relays the connected data once
        receiver.startScan(callback)
        receiver.stopScan()
        injectAndFetch()
        AndroidHost.waitFor("the disconnection") { !injector.isConnected }
        assertEquals(1, callback.events.count { it == "received $serial" })
        // Exactly one write of 9 bytes goes to the injector during the fetch.
        assertEquals(1, injector.written.size)
        assertEquals(9, injector.written[0].second.size)
        assertTrue(receiver.connectedStateData.replayCache.contains(injector.address to true))
        assertTrue(receiver.injectorService.fileService.connectedDataExists(injector.address))
    }

    @Test
    fun decryptsTheSavedRecordWithTheAppsToken() {
        injectAndFetch()
        // single() fails if the callback got no connected data or more than one.
        receiver.decryptConnectedData(serial, tokenHex)
        val (data, message) = callback.connected.single()
        assertEquals(serial, data.serialNumber)
        // Traced from injectAndFetch: complete(2, 85) gives start time 2 and duration 85,
        // skinContact(40, 42) gives capTouch1 minimum 40, and injecting(60, 61) gives capTouch2
        // maximum 61.
        assertEquals(2L, data.injectionStartTime)
        assertEquals(85L, data.injectionDurationTime)
        assertEquals(40, data.capTouch1ValueMin)
        assertEquals(61, data.capTouch2ValueMax)
        assertTrue(data.statusFlags.isSuccessfulInjectionComplete)
        // Without setting applicationMessageType, the message comes out as a Logbook message.
        assertEquals(UserMessage.Logbook.Successful(app), message)
        assertEquals(app.getString(com.priveren.ddcs.lillyautoinjector.R.string.title_logbook_success), message!!.getTitle())

        // A token that does not match reports DecryptError with the injector's address.
        receiver.decryptConnectedData(serial, "00".repeat(16))
        assertTrue(callback.events.contains("issue DecryptError ${injector.address}"))
        // An unknown serial reports ReadError with that serial in the address slot.
        receiver.decryptConnectedData("0000", tokenHex)
        assertTrue(callback.events.contains("issue ReadError 0000"))
    }

    @Test
    fun anInjectionErrorIsFetchedAndReportedUnsuccessful() {
        // Feedback here makes the message a Feedback message rather than the Logbook one seen
        // above.
        receiver.applicationMessageType = UserMessage.MessageType.Feedback
        receiver.startScan(callback)
        injector.powerOn()
        injector.skinContact(40, 42)
        injector.injectionError(103, 1)
        AndroidHost.waitFor("the signed data") { callback.events.contains("received $serial") }
        receiver.decryptConnectedData(serial, tokenHex)
        val (data, message) = callback.connected.single()
        // injectionError(103, 1) is packed as 103 + 1*256 = 359.
        assertEquals(103 or (1 shl 8), data.injectionErrorCode)
        assertEquals(UserMessage.Feedback.Unsuccessful(app), message)
    }

    @Test
    fun shutDownOrIgnoredInjectorsArePurgedAndIgnored() {
        injectAndFetch()
        // Shutdown deletes the saved record and marks the device Shutdown. The later complete
        // event is then ignored, and a second shutdown request reports ShutdownError with the
        // serial.
        receiver.requestToShutDownInjector(serial, token)
        assertFalse(receiver.injectorService.fileService.connectedDataExists(injector.address))
        assertEquals(LAIInjectorState.Shutdown, receiver.devices.getValue(serial).state)
        injector.complete(3, 90)
        AndroidHost.runMainLooper()
        assertEquals(1, callback.events.count { it.startsWith("complete") })
        receiver.requestToShutDownInjector(serial, token)
        assertTrue(callback.events.contains("issue ShutdownError $serial"))
    }

    @Test
    fun ignoringAnInjectorPurgesItsData() {
        injectAndFetch()
        // Ignoring an injector deletes its saved record, as shutdown does, and leaves the device
        // in the shutdown state.
        receiver.ignoreInjector(serial)
        assertFalse(receiver.injectorService.fileService.connectedDataExists(injector.address))
        assertTrue(receiver.devices.getValue(serial).isShutdown())
    }

    @Test
    fun errorsAndMessagesReadTheirTexts() {
        // Covers every InjectorError entry, so each one needs a non-blank string resource.
        for (error in InjectorError.entries) {
            assertEquals(app.getString(error.resId), error.description(app))
            assertTrue(error.description(app).isNotBlank())
        }
        val feedback = UserMessage.Feedback.Successful(app)
        assertTrue(feedback.getBody().startsWith("Your injection was completed at "))
        // The body must be formatted, with no "%1" placeholder left in it.
        assertFalse(feedback.getBody().contains("%1"))
        assertEquals("Injection not complete", UserMessage.Feedback.Unsuccessful(app).getTitle())
        assertEquals("Injection logged with an error", UserMessage.Logbook.Unsuccessful(app).getTitle())
    }
}
