/*
 * Follows one injection under Robolectric. Once crypto and Bluetooth are set up, an LAIReceiver
 * scans with LAIInjectorDataParser while a SimulatedAutoInjector moves through skin contact,
 * injecting and completion. Each state reaches its matching callback. When isConnectedDataReceived
 * reports the signed record, the waiting test thread asks the receiver to decrypt it with the
 * injector's token as hex, and the result arrives in connectedState. Decryption is requested only
 * after the record was fetched, and the scan is stopped last.
 */
package com.priveren.ddcs.examples

import com.priveren.ddcs.lillyautoinjector.comm.InjectorError
import com.priveren.ddcs.lillyautoinjector.comm.InjectorReceiverRecordCallback
import com.priveren.ddcs.lillyautoinjector.comm.LAIReceiver
import com.priveren.ddcs.lillyautoinjector.comm.LAIResults
import com.priveren.ddcs.lillyautoinjector.comm.UserMessage
import com.priveren.ddcs.lillyautoinjector.comm.parsers.LAIInjectorDataParser
import com.priveren.ddcs.standin.AndroidHost
import com.priveren.ddcs.standin.SimulatedAutoInjector
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Autoinjector: an app follows an injection from the injector's advertisements to its decrypted record. */
@RunWith(RobolectricTestRunner::class)
class AutoInjectorExample {

    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        AndroidHost.installCrypto()
        AndroidHost.setBluetooth(app, true)
        // The same 16 bytes go to the injector here and, as hex text, to decryptConnectedData
        // below.
        val token = ByteArray(16) { (0x40 + it).toByte() }
        val injector = SimulatedAutoInjector("C0:FF:EE:00:00:01", 3, 7, 0x12345678L, token)

        // Set inside the isConnectedDataReceived callback and polled by waitFor below.
        var fetched = false
        val receiver = LAIReceiver(LAIInjectorDataParser(), app)
        receiver.startScan(object : InjectorReceiverRecordCallback() {
            override fun preInjectionState(data: LAIResults.InjectionStateData.PreInjection) =
                println("[autoinjector] ${data.serialNumber}: on the skin, touch ${data.capTouchValue}/${data.capTouchValue2}")
            override fun injectingState(data: LAIResults.InjectionStateData.Injecting) =
                println("[autoinjector] ${data.serialNumber}: injecting")
            override fun injectionCompleteState(data: LAIResults.InjectionStateData.InjectionComplete) =
                println("[autoinjector] ${data.serialNumber}: complete after ${data.injectionDuration * 100} ms, connecting")
            override fun isConnectedDataReceived(serialNumber: String) {
                println("[autoinjector] $serialNumber: signed record fetched and saved")
                fetched = true
            }
            override fun connectedState(data: LAIResults.ConnectedStateData, message: UserMessage?) {
                println("[autoinjector] decrypted record:\n${data.formattedString().prependIndent("    ")}")
                println("[autoinjector] message: ${message?.getTitle()} - ${message?.getBody()}")
            }
            override fun injectorIssue(macAddress: String, errorType: InjectorError, reason: String) =
                println("[autoinjector] issue $errorType for $macAddress: $reason")
        })

        injector.powerOn()
        // The plain parser fills the two touch values only in the PreInjection and Injecting
        // states. For InjectionComplete it reads a start time and a process time from the same
        // bytes instead.
        injector.skinContact(52, 49)
        injector.injecting(57, 55)
        injector.complete(1, 92)
        // Blocks until the callback has set fetched, so decryption is requested only after the
        // signed record was saved.
        AndroidHost.waitFor("the signed record") { fetched }
        // Each byte becomes two lower-case hex digits, so the 16-byte token becomes a 32-character
        // string.
        receiver.decryptConnectedData(injector.serialNumber, token.joinToString("") { String.format("%02x", it) })
        receiver.stopScan()
    }
}
