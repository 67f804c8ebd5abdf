/*
 * Connects two insulin devices in turn, a button and then a pen, and prints each device's
 * information and recorded doses. Both go through connectAndShow, which scans and connects, awaits
 * a device-information request, lists the cached doses, then disconnects and waits until the
 * device reports the link is down. The button is built from an address, a name and a number. The
 * pen also gets a key and a token, and the same arrays go to AESCCMCipherSecrets for its
 * TempoSmartPen.
 */
package com.priveren.ddcs.examples

import com.priveren.ddcs.lillydevice.insulin.InsulinTransmitter
import com.priveren.ddcs.lillydevice.insulin.TempoSmartButton
import com.priveren.ddcs.lillydevice.insulin.TempoSmartPen
import com.priveren.ddcs.lillydevice.insulin.model.AESCCMCipherSecrets
import com.priveren.ddcs.lillydevice.insulin.scanAndConnect
import com.priveren.ddcs.standin.AndroidHost
import com.priveren.ddcs.standin.SimulatedInsulinDevice
import java.time.Duration
import java.time.Instant
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Pen and button: an app connects a button and a pen and shows the doses each has recorded. */
@RunWith(RobolectricTestRunner::class)
class InsulinDeviceExample {
    private val app = RuntimeEnvironment.getApplication()

    private fun connectAndShow(transmitter: InsulinTransmitter, device: SimulatedInsulinDevice) {
        val connected = transmitter.scanAndConnect(device).second
        val info = AndroidHost.await("device information", transmitter.retrieveDeviceInformation())
        println("[devices] ${device.name}: connected=$connected, ${info.modelNumber} serial ${info.serialNumber}, firmware ${info.firmwareRevision}")
        for (dose in transmitter.cachedInsulinDoses) {
            // A dose's own medication id comes first. The transmitter's id is used when the dose
            // has no context or its context has no id.
            val medication = dose.doseContext?.vendorMedicationID ?: transmitter.vendorMedicationId
            println("[devices]   dose #${dose.sequenceNumber}: ${dose.injectedUnits} units at ${dose.time}, $medication" +
                if (dose.injectedUnitsError) " (units error)" else "")
        }
        transmitter.disconnect()
        // Waits until the device has dropped the link, so the next device is connected only after
        // this one is gone.
        AndroidHost.waitFor("the disconnection") { !device.isConnected }
    }

    @Test
    fun run() {
        // Crypto, Bluetooth and its permissions are set up before either transmitter is created.
        AndroidHost.installCrypto()
        AndroidHost.setBluetooth(app, true)
        AndroidHost.grantBluetoothPermissions(app)
        // Every dose time is an offset from this one instant, for example 20 hours and 30 minutes
        // before it for the button.
        val now = Instant.now()

        // a button on a light grey (BASAGLAR) cartridge
        val button = SimulatedInsulinDevice.button("C0:FF:EE:00:01:01", "TEMPO-4C1D", 6188L or (6188L shl 16) or (6188L shl 32))
        button.addDose(18.0, now.minus(Duration.ofHours(20)))
        button.addDose(20.0, now.minus(Duration.ofMinutes(30)))
        connectAndShow(TempoSmartButton(app), button)

        // a pen whose key and token the app got from its backend
        val key = ByteArray(16) { (0x10 + it).toByte() }
        val token = ByteArray(16) { (0xA0 + it).toByte() }
        val pen = SimulatedInsulinDevice.pen("C0:FF:EE:00:01:02", "PEN004711", key, token)
        pen.addDose(4.5, now.minus(Duration.ofHours(5)))
        pen.addDose(6.0, now.minus(Duration.ofHours(1)))
        pen.addDose(5.5, now.minus(Duration.ofMinutes(10)))
        // The serial given to AESCCMCipherSecrets matches the pen's name, and key and token are
        // the same arrays the device was built with.
        connectAndShow(TempoSmartPen(app, AESCCMCipherSecrets("PEN004711", key, token, app)), pen)
    }
}
