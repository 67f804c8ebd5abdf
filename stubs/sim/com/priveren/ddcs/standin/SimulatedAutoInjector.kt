/*
 * Stand-in for an autoinjector (a device, not served here). It advertises service 0xFDC6 with its
 * state in the manufacturer data, keeps the record of its injection, and over GATT answers the
 * app's command write by sealing that record for the signed-data read:
 * nonce(8) ‖ AES-128-CCM(token, record(32)) with a 16-byte tag.
 */
package com.priveren.ddcs.standin

import android.bluetooth.BluetoothGattCharacteristic
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.SecureRandom
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.bouncycastle.jce.provider.BouncyCastleProvider

class SimulatedAutoInjector(
    address: String,
    private val deviceId: Int,
    private val drugId: Int,
    private val uniqueId: Long,
    private val token: ByteArray,
    private val manufacturerId: Int = 0x0A2B,
) : SimulatedPeripheral(address, null) {

    /** The serial the app shows: device id, drug id, then the unique id most significant first. */
    val serialNumber: String = String.format("%02x%02x%010x", deviceId, drugId, uniqueId)

    private val signedData: BluetoothGattCharacteristic
    private val command: BluetoothGattCharacteristic

    private var state = 0
    private var flags = 0
    private var poweredOnAt = 0L
    private var startMinutes = 0
    private var durationTenths = 0
    private var errorCode = 0
    private val capTouch1 = mutableListOf<Int>()
    private val capTouch2 = mutableListOf<Int>()

    init {
        val service = service(UUID.fromString("0A4EAB85-7D31-2BB1-8E4A-EEA7D576021B"))
        command = characteristic(service, UUID.fromString("2339F43A-061B-D8AE-7847-695D6D6F602D"), WRITE)
        signedData = characteristic(service, UUID.fromString("45476552-118B-42B8-0841-71D22D8B9552"), READ)
    }

    fun powerOn() {
        poweredOnAt = System.currentTimeMillis()
        capTouch1.clear()
        capTouch2.clear()
        advertise(0x10, 0, null)
    }

    fun skinContact(touch1: Int, touch2: Int) = touching(0x20, touch1, touch2)

    fun injecting(touch1: Int, touch2: Int) = touching(0x30, touch1, touch2)

    fun complete(startMinutes: Int, durationTenths: Int) {
        this.startMinutes = startMinutes
        this.durationTenths = durationTenths
        advertise(0x40, 0x10, byteArrayOf(startMinutes.toByte(), durationTenths.toByte()))
    }

    fun injectionError(code1: Int, code2: Int) = error(0x60, 0x40, code1, code2)

    fun deviceError(code1: Int, code2: Int) = error(0x70, 0x80, code1, code2)

    /** Advertises manufacturer data as given, parsable or not. */
    fun advertiseRaw(payload: ByteArray) = advertise(advertisingData(
        0x01 to byteArrayOf(0x06),
        0x03 to le16(0xFDC6),
        0xFF to le16(manufacturerId) + payload))

    private fun touching(newState: Int, touch1: Int, touch2: Int) {
        capTouch1.add(touch1)
        capTouch2.add(touch2)
        advertise(newState, 0, byteArrayOf(touch1.toByte(), touch2.toByte()))
    }

    private fun error(newState: Int, newFlags: Int, code1: Int, code2: Int) {
        errorCode = code1 or (code2 shl 8)
        advertise(newState, newFlags, byteArrayOf(code1.toByte(), code2.toByte()))
    }

    private fun advertise(newState: Int, newFlags: Int, stateData: ByteArray?) {
        state = newState
        flags = newFlags
        val payload = ByteBuffer.allocate(13).order(ByteOrder.LITTLE_ENDIAN)
            .put(deviceId.toByte()).put(drugId.toByte())
            .put(uniqueIdBytes())
            .putShort(referenceTime().toShort())
            .put(state.toByte()).put(flags.toByte())
            .put(stateData ?: ByteArray(2))
        advertiseRaw(payload.array())
    }

    /** Time since power-on, in 10-second steps. */
    private fun referenceTime() = ((System.currentTimeMillis() - poweredOnAt) / 10_000).toInt()

    private fun uniqueIdBytes() = ByteArray(5) { (uniqueId shr (8 * it)).toByte() }

    override fun onWrite(characteristic: BluetoothGattCharacteristic, value: ByteArray) {
        if (characteristic.uuid != command.uuid || value.size != 9 || value[0] != 1.toByte()) return
        val timestamp = ByteBuffer.wrap(value, 1, 8).order(ByteOrder.LITTLE_ENDIAN).long
        signedData.value = seal(record(timestamp))
    }

    /** The 32-byte injection record. */
    private fun record(timestamp: Long): ByteArray = ByteBuffer.allocate(32).order(ByteOrder.LITTLE_ENDIAN)
        .put(deviceId.toByte()).put(drugId.toByte())
        .put(uniqueIdBytes())
        .putShort(referenceTime().toShort())
        .put(flags.toByte())
        .putShort(errorCode.toShort())
        .put(startMinutes.toByte()).put(durationTenths.toByte())
        .put(quartiles(capTouch1)).put(quartiles(capTouch2))
        .putLong(timestamp)
        .array()

    /** Minimum, second quartile, median, third quartile and maximum of the readings. */
    private fun quartiles(readings: List<Int>): ByteArray {
        val sorted = readings.sorted().ifEmpty { listOf(0) }
        return listOf(0.0, 0.25, 0.5, 0.75, 1.0)
            .map { sorted[(it * (sorted.size - 1)).toInt()].toByte() }.toByteArray()
    }

    private fun seal(record: ByteArray): ByteArray {
        val nonce = ByteArray(8).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/CCM/NoPadding", BouncyCastleProvider())
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(token, "AES"), GCMParameterSpec(128, nonce))
        return nonce + cipher.doFinal(record)
    }
}
