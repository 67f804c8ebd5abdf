/*
 * Robolectric tests that drive TempoSmartButton against a SimulatedInsulinDevice through the
 * AndroidHost helpers. Before each test the host installs crypto, turns Bluetooth on, grants
 * permissions and rebuilds DeviceComponents; most tests then call connect, which scans, connects
 * and waits for the first sync. Assertions read the button's state subject and caches, and await
 * the Singles and Observables its retrieve methods return. JUnit builds a new instance for each
 * test, so each test starts with a fresh simulated device and its own `now`.
 */
package com.priveren.ddcs.lillydevice.insulin

import com.priveren.ddcs.lillydevice.common.BleDeviceState
import com.priveren.ddcs.lillydevice.common.DeviceComponents
import com.priveren.ddcs.lillydevice.insulin.model.InsulinDoseContextVendorMedicationID
import com.priveren.ddcs.standin.AndroidHost
import com.priveren.ddcs.standin.SimulatedInsulinDevice
import java.time.Duration
import java.time.Instant
import java.util.Collections
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
class TempoSmartButtonTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * This is the reading that MedicationColorTest maps to BASAGLARU_100 under profile V5, which
     * is why synced doses below carry that medication.
     */
    private val grey = MedicationColorTest.sensor(6188, 6188, 6188)
    /**
     * The serial number expected in deviceInformationAndBattery, 1A2B, is the part of this name
     * after the dash.
     */
    private val device = SimulatedInsulinDevice.button("C0:FF:EE:00:00:10", "TEMPO-1A2B", grey)
    /**
     * Taken once, so the dose times given to the device and the two-second tolerance checks all
     * measure from the same instant.
     */
    private val now = Instant.now()

    @Before
    fun setUp() {
        AndroidHost.installCrypto()
        AndroidHost.setBluetooth(app, true)
        AndroidHost.grantBluetoothPermissions(app)
        DeviceComponents.rebuild(app)
    }

    /** Scans as the app does, connects to the first button found and waits for its first sync. */
    private fun connect(button: TempoSmartButton = TempoSmartButton(app)): TempoSmartButton {
        // `second` is the connected flag from scanAndConnect; when it is true, that helper has
        // already waited for the first sync.
        assertTrue(button.scanAndConnect(device).second)
        return button
    }

    @Test
    fun scanKeepsOnlyButtonNames() {
        val button = TempoSmartButton(app)
        // Synchronized because the scan callback may run on another thread than the polling in
        // waitFor.
        val names = Collections.synchronizedSet(mutableSetOf<String>())
        val scan = button.scan().subscribe { names.add(it.scanRecord.deviceName!!) }
        assertEquals(BleDeviceState.SCANNING, button.deviceStateSubject.value)
        device.advertise()
        SimulatedInsulinDevice.button("C0:FF:EE:00:00:11", "TP-77", grey).advertise()
        SimulatedInsulinDevice.button("C0:FF:EE:00:00:12", "OTHER-1", grey).advertise()
        // The wait ends at two names. If OTHER-1 were let through, the set could reach two with
        // the wrong members, and the assertion below would catch it.
        AndroidHost.waitFor("both buttons") { names.size == 2 }
        scan.dispose()
        assertEquals(setOf("TEMPO-1A2B", "TP-77"), names)
        // Disposing the scan is expected to move the state from SCANNING back to DISCONNECTED.
        assertEquals(BleDeviceState.DISCONNECTED, button.deviceStateSubject.value)
    }

    @Test
    fun connectsThroughItsStatesAndDisconnects() {
        val states = Collections.synchronizedList(mutableListOf<BleDeviceState>())
        val button = TempoSmartButton(app)
        button.deviceStateSubject.subscribe { states.add(it) }
        connect(button)
        // Connecting is expected to send exactly one session command, whose first byte is 1;
        // disconnecting later sends one whose first byte is 2.
        assertEquals(listOf(1.toByte()), device.sessionCommands.map { it[0] })

        // This must be set before the drop. The reconnection is detected as the second CONNECTED
        // in the recorded states.
        button.setMaintainConnection(true)
        device.dropConnection()
        AndroidHost.waitFor("the reconnection") { states.count { it == BleDeviceState.CONNECTED } == 2 }

        button.disconnect()
        AndroidHost.waitFor("the disconnection") { !device.isConnected && states.last() == BleDeviceState.DISCONNECTED }
        assertEquals(2.toByte(), device.sessionCommands.last()[0])
        // The first DISCONNECTED is the subject's current value, delivered on subscribe. Then come
        // the scan, the connection, the dropped link, the automatic reconnection and the explicit
        // disconnect.
        assertEquals(listOf(BleDeviceState.DISCONNECTED, BleDeviceState.SCANNING, BleDeviceState.DISCONNECTED,
            BleDeviceState.CONNECTING, BleDeviceState.CONNECTED, BleDeviceState.DISCONNECTED,
            BleDeviceState.CONNECTING, BleDeviceState.CONNECTED, BleDeviceState.DISCONNECTING, BleDeviceState.DISCONNECTED), states)
    }

    @Test
    fun bondsBeforeConnectingOnAPhone() {
        // With this fingerprint and a device that accepts bonding, the state stream is expected to
        // include AUTHENTICATING. containsAll checks only that both states appear, not their
        // order.
        ShadowBuild.setFingerprint("phone")
        device.acceptBonding(app)
        val states = Collections.synchronizedList(mutableListOf<BleDeviceState>())
        val button = TempoSmartButton(app)
        button.deviceStateSubject.subscribe { states.add(it) }
        connect(button)
        assertTrue(states.containsAll(listOf(BleDeviceState.AUTHENTICATING, BleDeviceState.CONNECTED)))
    }

    @Test
    fun deviceInformationAndBattery() {
        val button = connect()
        val info = AndroidHost.await("device information", button.retrieveDeviceInformation())
        assertEquals("Eli Lilly and Company", info.manufacturer)
        assertEquals("Tempo Smart Button", info.modelNumber)
        assertEquals("1A2B", info.serialNumber)
        assertEquals("2.3.1", info.firmwareRevision)
        assertEquals("5544332211-087766", info.systemId.toString())
        assertEquals("BLUETOOTH_SIG 004C:1234 v0200", info.pnpId.toString())
        assertEquals("1.0", AndroidHost.await("hardware revision", button.retrieveHardwareRevision()))
        assertEquals(87, AndroidHost.await("battery", button.retrieveBatteryLevel()).batteryLevel)
    }

    @Test
    fun doseRecordsWithContextTimesAndErrors() {
        // Doses get sequence numbers 0, 1 and 2 in the order added. The cache lists them newest
        // first, so index 0 is sequence 2 and index 1 is the failed 6.5-unit dose.
        device.addDose(4.0, now.minus(Duration.ofHours(3)))
        device.addDose(6.5, now.minus(Duration.ofHours(2)), failed = true)
        device.addDose(2.0, now.minus(Duration.ofHours(1)))
        val button = connect()
        AndroidHost.waitFor("the synced doses") { button.cachedInsulinDoses.size == 3 }
        val newest = button.cachedInsulinDoses[0]
        assertEquals(2, newest.sequenceNumber)
        assertEquals(2.0f, newest.injectedUnits, 0f)
        assertTrue(Duration.between(now.minus(Duration.ofHours(1)), newest.time).abs().seconds <= 2)
        assertEquals(InsulinDoseContextVendorMedicationID.BASAGLARU_100, newest.doseContext.vendorMedicationID)
        assertTrue(button.cachedInsulinDoses[1].injectedUnitsError)
        assertFalse(newest.injectedUnitsError || newest.baseTimeError)

        fun sequences(response: DoseRecordsRequestResponse) = response.insulinDoseList.map { it.sequenceNumber }
        // Expected query results, newest first. "From" 1 gives 1 and everything above it, [2, 1].
        // The range 0 to 1 includes both ends, [1, 0].
        assertEquals(listOf(2, 1, 0), sequences(AndroidHost.await("all", button.retrieveAllInsulinDoses())))
        assertEquals(listOf(2), sequences(AndroidHost.await("newest", button.retrieveNewestInsulinDoses())))
        assertEquals(listOf(0), sequences(AndroidHost.await("oldest", button.retrieveOldestInsulinDoses())))
        assertEquals(listOf(1), sequences(AndroidHost.await("by number", button.retrieveInsulinDoseWithSequenceNumber(1))))
        assertEquals(listOf(2, 1), sequences(AndroidHost.await("from a number", button.retrieveInsulinDoseFromSequenceNumber(1))))
        assertEquals(listOf(1, 0), sequences(AndroidHost.await("a range", button.retrieveInsulinDosesFromSequenceRangeInclusive(0, 1))))
        assertEquals(3, AndroidHost.await("dose count", button.retrieveDoseCount()))

        // Added after the sync, this dose gets sequence 3, and retrieveNewInsulinDoses returns
        // only that dose.
        device.addDose(1.5)
        assertEquals(listOf(3), sequences(AndroidHost.await("new", button.retrieveNewInsulinDoses())))
        // A second button built for the same address is expected to see all four doses, so the
        // dose cache outlives the instance that filled it.
        assertEquals(4, TempoSmartButton(app, device.address).cachedInsulinDoses.size)
    }

    @Test
    fun aDoseWhoseContextNeverCameIsReported() {
        device.addDose(4.0, now.minus(Duration.ofHours(2)))
        // Sequence 1 loses its context. It is expected to appear once in the mismatch map under
        // the device address, and not in the cache.
        device.addDose(5.0, now.minus(Duration.ofHours(1)), contextLost = true)
        device.addDose(6.0, now.minus(Duration.ofMinutes(5)))
        val button = TempoSmartButton(app)
        val mismatched = Collections.synchronizedList(mutableListOf<Map<String, List<Int>>>())
        // The copy keeps each recorded map as it was at emission, whatever later happens to the
        // emitted one.
        button.mismatchedDoseMapPublishObservable.subscribe { mismatched.add(HashMap(it)) }
        connect(button)
        // Checked right after connect, without a wait, so the mismatch must already have been
        // published by the time the first sync completes.
        assertEquals(listOf(mapOf(device.address to listOf(1))), mismatched)
        AndroidHost.waitFor("the synced doses") { button.cachedInsulinDoses.size == 2 }
        assertEquals(listOf(2, 0), button.cachedInsulinDoses.map { it.sequenceNumber })
    }

    @Test
    fun aDoseInjectedAfterAnAbortStillArrives() {
        val button = connect()
        button.abortOperations()
        // Only after the abort has cleared racpDoseCommandInProgress does the test inject a dose.
        // That dose must then reach the cache without any retrieve call.
        AndroidHost.waitFor("the abort") { !button.racpDoseCommandInProgress }
        val sequence = device.inject(3.0)
        AndroidHost.waitFor("the injected dose") { button.cachedInsulinDoses.any { it.sequenceNumber == sequence } }
    }

    @Test
    fun injectorEventsAndBatteryDrain() {
        device.addDose(4.0, now.minus(Duration.ofHours(1)))
        device.addDose(5.0, now)
        // Events get sequence numbers 0 to 3 in the order added. The expected drain lists below
        // hold those numbers, newest first where there are two.
        device.addEvent(0x99, now.minus(Duration.ofMinutes(30)), "long press")
        device.addEvent(0x03, now.minus(Duration.ofMinutes(29)))
        device.addEvent(0x03, now.minus(Duration.ofMinutes(28)))
        device.addEvent(0x02, now.minus(Duration.ofMinutes(2)))
        val button = TempoSmartButton(app)
        val drain = Collections.synchronizedList(mutableListOf<Map<String, List<Int>>>())
        button.batteryDrainingEventsObservable.subscribe { drain.add(it) }
        connect(button)
        AndroidHost.waitFor("the battery drain check") { drain.isNotEmpty() }
        assertEquals(listOf(0), drain[0]["longButtonPresses"])
        assertEquals(listOf(2, 1), drain[0]["tooManyPairingRequests"])
        assertEquals(emptyList<Int>(), drain[0]["tooManyManualSyncs"])
        assertEquals(4, button.cachedInjectorEvents.size)
        // The long press was added first, so it is last in the cache; the event cache is therefore
        // newest first.
        assertEquals("long press", button.cachedInjectorEvents.last().eventMessage)

        device.addEvent(0x04)
        assertEquals(listOf(4), AndroidHost.await("new events", button.retrieveNewInjectorEvents()).eventList.map { it.sequenceNumber })
        assertEquals(5, AndroidHost.await("all events", button.retrieveAllInjectorEvents()).eventList.size)
        assertEquals(5, AndroidHost.await("event count", button.retrieveEventCount()))
        // These get sequence numbers 5, 6 and 7. A batch size of 2 splits them into [5, 6] and
        // [7].
        repeat(3) { device.addEvent(0x01) }
        val batches = AndroidHost.await("batches", button.retrieveNewInjectorEventsBatched(2).toList())
        assertEquals(listOf(listOf(5, 6), listOf(7)), batches.map { batch -> batch.eventList.map { it.sequenceNumber } })
    }

    @Test
    fun currentTimeStatusAndFeatures() {
        device.status = 0x21
        val button = connect()
        val time = AndroidHost.await("current time", button.retrieveInjectorCurrentTime())
        assertEquals(1, time.epoch)
        // epochClockSyncs is keyed by epoch. The test expects entry 1, the current epoch, to start
        // about three days before now, and an entry for epoch 0 as well.
        val sync = button.epochClockSyncs[1]!!
        assertTrue(Duration.between(now.minus(Duration.ofDays(3)), sync.startDate).abs().seconds <= 2)
        assertNotNull(button.epochClockSyncs[0])
        val status = AndroidHost.await("status", button.retrieveInjectorStatus())
        assertTrue(status.isBatteryLow && status.isBatteryCharging)
        // Same instance: retrieveInjectorStatus is expected to store the status it returns in
        // injectorStatus.
        assertSame(status, button.injectorStatus)
        val features = AndroidHost.await("features", button.retrieveInjectorFeatures())
        assertTrue(features.injectorFeaturesFlags.isInjectorEventsSupported && !features.injectorFeaturesFlags.isEncryptionSupported)
    }
}
