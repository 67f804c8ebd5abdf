/*
 * Stand-in for an insulin button or pen (devices, not served here). It keeps its own dose, dose
 * context and event records and its clock, and serves them as the device does: status, features,
 * current time, device information and battery to read; dose, context and event records sent
 * through the record access control points (records first, then one response); the session
 * control point. The pen does the same behind its AES-CCM session (key and token as the app
 * holds them) and advertises its dose count.
 */
package com.priveren.ddcs.standin

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import android.content.Intent
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.SecureRandom
import java.time.Duration
import java.time.Instant
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.bouncycastle.jce.provider.BouncyCastleProvider
import org.robolectric.Shadows.shadowOf

class SimulatedInsulinDevice private constructor(
    address: String,
    name: String,
    val serial: String,
    private val key: ByteArray?,
    private val token: ByteArray?,
) : SimulatedPeripheral(address, name) {

    class Dose(val sequence: Int, val units: Double, val at: Instant, val failed: Boolean, val contextLost: Boolean)
    class Event(val sequence: Int, val code: Int, val at: Instant, val message: String)

    val isPen = key != null
    /** The session control point values the app sent, in order ([01] start, [02] end, [03 token] authenticate). */
    val sessionCommands = mutableListOf<ByteArray>()

    var status = 0
    var batteryLevel = 87
    /** The button's 48-bit colour sensor reading of the cartridge: red, green, blue, 16 bits each. */
    var colourSensor = 0L
    /** The pen's vendor medication id. */
    var vendorMedicationId = 0x0002
    var manufacturer = "Eli Lilly and Company"

    private val doses = mutableListOf<Dose>()
    private val events = mutableListOf<Event>()
    private val epoch = 1
    private val epochStart: Instant = Instant.now().minus(Duration.ofDays(3))
    private var sessionTime = ByteArray(5)

    private val injector = service(uuid("0000FDC7-0000-1000-8000-00805f9b34fb"))
    private val records = if (isPen) NOTIFY else INDICATE
    private val statusChar = characteristic(injector, uuid("7C7EE15E-F61D-4BEE-972D-D09F13F486A2"), READ)
    private val featuresChar = characteristic(injector, uuid("9DD914AC-35BC-4AD7-8E26-560AC04AF548"), READ)
    private val currentTime = characteristic(injector, uuid("9C977568-D7B5-410C-A20F-3FEAF43685B7"), READ)
    private val doseChar = characteristic(injector, uuid("7FEA9DED-D736-4ED4-8687-D17622F31FAF"), records)
    private val contextChar = if (isPen) null else characteristic(injector, uuid("B0B4673A-741F-49ED-A781-0FD66D5EDEB8"), INDICATE)
    private val doseRacp = characteristic(injector, uuid16(0x2A52), WRITE or records)
    private val sessionControl = characteristic(injector, uuid("8CE09B0C-6A7F-48DC-8679-19D7CF5BC35B"), if (isPen) WRITE or NOTIFY else WRITE)
    private val vendorMedication = if (isPen) characteristic(injector, uuid("1424DD00-70BC-4AE0-A044-3ED3DEC9C9D3"), READ) else null
    private val serialChar = if (isPen) characteristic(injector, uuid("203AE1AA-8BC7-41AA-5346-17AB1341A31A"), READ) else null
    private val eventService = service(uuid("A08D0629-1ED8-4002-8AA9-3952E8990BB9"))
    private val eventChar = characteristic(eventService, uuid("3A42BD64-FE6E-4B53-BA69-0B3AEB15040E"), records)
    private val eventRacp = characteristic(eventService, uuid16(0x2A52), WRITE or records)
    private val deviceInformation = service(uuid16(0x180A))
    private val battery = service(uuid16(0x180F))

    init {
        val info = listOf(0x2A29 to manufacturer, 0x2A24 to if (isPen) "Tempo Smart Pen" else "Tempo Smart Button",
            0x2A25 to serial, 0x2A27 to "1.0", 0x2A26 to "2.3.1", 0x2A28 to "2.3.1")
        for ((id, text) in info) characteristic(deviceInformation, uuid16(id), READ, text.toByteArray())
        characteristic(deviceInformation, uuid16(0x2A23), READ, byteArrayOf(0x11, 0x22, 0x33, 0x44, 0x55, 0x66, 0x77, 0x08))
        if (!isPen) characteristic(deviceInformation, uuid16(0x2A50), READ, byteArrayOf(1, 0x4C, 0, 0x34, 0x12, 0, 2))
        characteristic(battery, uuid16(0x2A19), READ)
        serialChar?.value = ByteArray(8).also { SecureRandom().nextBytes(it) } +
            serial.padEnd(9).take(9).toByteArray() + address.toByteArray()
    }

    /** Records a dose; its number is the next sequence number. */
    fun addDose(units: Double, at: Instant = Instant.now(), failed: Boolean = false, contextLost: Boolean = false): Int = synchronized(this) {
        doses.add(Dose(doses.size, units, at, failed, contextLost))
        doses.size - 1
    }

    /** Records a dose and indicates it at once with its context, as after an injection. */
    fun inject(units: Double): Int {
        val sequence = addDose(units)
        val command = byteArrayOf(1, 4, 1) + le16(sequence) + le16(sequence)
        later { doseRecords(command).forEach { (characteristic, record) -> send(characteristic, record) } }
        return sequence
    }

    /** Records an injector event, e.g. 0x99 for a long press. */
    fun addEvent(code: Int, at: Instant = Instant.now(), message: String = ""): Int = synchronized(this) {
        events.add(Event(events.size, code, at, message))
        events.size - 1
    }

    /** Advertises its name and, for a pen, its dose count. */
    fun advertise() {
        val structures = mutableListOf(0x01 to byteArrayOf(0x06), 0x09 to name!!.toByteArray())
        if (isPen) structures.add(0x16 to le16(0xFDC7) + le16(synchronized(this) { doses.size }))
        advertise(advertisingData(*structures.toTypedArray()))
    }

    /** Pairs when the phone asks, and tells the phone so with the system's bond broadcasts. */
    fun acceptBonding(context: Context) {
        shadowOf(device).setCreatedBond(true)
        fun watch() {
            later(20) {
                if (device.bondState != BluetoothDevice.BOND_BONDED) return@later watch()
                for ((state, previous) in listOf(BluetoothDevice.BOND_BONDING to BluetoothDevice.BOND_NONE,
                        BluetoothDevice.BOND_BONDED to BluetoothDevice.BOND_BONDING)) {
                    context.sendBroadcast(Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                        .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                        .putExtra(BluetoothDevice.EXTRA_BOND_STATE, state)
                        .putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, previous))
                }
            }
        }
        watch()
    }

    override fun onConnect() {
        sessionTime = ByteBuffer.allocate(5).order(ByteOrder.LITTLE_ENDIAN).put(epoch.toByte()).putInt(clock(Instant.now())).array()
        currentTime.value = sessionTime
        statusChar.value = le16(status)
        featuresChar.value = if (isPen) byteArrayOf(0x02, 0x19, 0x01) else byteArrayOf(0x02, 0x18)
        battery.characteristics[0].value = byteArrayOf(batteryLevel.toByte())
        vendorMedication?.value = seal(le16(vendorMedicationId), withTime = true)
    }

    override fun onWrite(characteristic: BluetoothGattCharacteristic, value: ByteArray) {
        val command = if (isPen) open(value) ?: return else value
        when (characteristic) {
            sessionControl -> session(command)
            doseRacp -> recordAccess(doseRacp, command, doseRecords(command))
            eventRacp -> recordAccess(eventRacp, command, eventRecords(command))
        }
    }

    private fun session(command: ByteArray) {
        sessionCommands.add(command)
        if (!isPen) return
        val accepted = command[0] != 3.toByte() || command.copyOfRange(1, command.size).contentEquals(token)
        later { send(sessionControl, byteArrayOf(4, if (accepted) 0 else 1)) }
    }

    /** The records the command asks for, each as the values to send and where. */
    private fun doseRecords(command: ByteArray): List<Pair<BluetoothGattCharacteristic, ByteArray>> = synchronized(this) {
        select(command, doses.map { it.sequence }).flatMap { sequence ->
            val dose = doses[sequence]
            val record = mutableListOf(doseChar to doseRecord(dose))
            if (contextChar != null && !dose.contextLost) record.add(contextChar to contextRecord(dose))
            record
        }
    }

    private fun eventRecords(command: ByteArray): List<Pair<BluetoothGattCharacteristic, ByteArray>> = synchronized(this) {
        select(command, events.map { it.sequence }).map { eventChar to eventRecord(events[it]) }
    }

    private fun recordAccess(racp: BluetoothGattCharacteristic, command: ByteArray, selected: List<Pair<BluetoothGattCharacteristic, ByteArray>>) {
        val op = command[0].toInt()
        val response = when (op) {
            1 -> byteArrayOf(6, 0, 1, if (selected.isEmpty()) 6 else 1)
            4 -> byteArrayOf(5, 0) + le16(countFor(racp))
            3 -> byteArrayOf(6, 0, 3, 1)
            else -> byteArrayOf(6, 0, op.toByte(), 2)
        }
        later(30) {
            if (op == 1) selected.forEach { (characteristic, record) -> send(characteristic, record) }
            send(racp, response)
        }
    }

    private fun countFor(racp: BluetoothGattCharacteristic) = synchronized(this) { if (racp === eventRacp) events.size else doses.size }

    /** Sequence numbers the RACP command selects: all, from one on, a range, the first or the last. */
    private fun select(command: ByteArray, sequences: List<Int>): List<Int> {
        val operand = { index: Int -> (command[3 + 2 * index].toInt() and 0xFF) or ((command[4 + 2 * index].toInt() and 0xFF) shl 8) }
        return when (command[1].toInt()) {
            1 -> sequences
            3 -> sequences.filter { it >= operand(0) }
            4 -> sequences.filter { it in operand(0)..operand(1) }
            5 -> sequences.take(1)
            6 -> sequences.takeLast(1)
            else -> emptyList()
        }
    }

    private fun doseRecord(dose: Dose): ByteArray {
        val flags = 0x80 or if (isPen) 0 else 0x40
        return ByteBuffer.allocate(10).order(ByteOrder.LITTLE_ENDIAN)
            .putShort(flags.toShort()).putShort(dose.sequence.toShort())
            .put(epoch.toByte()).putInt(clock(dose.at))
            .put(if (dose.failed) 0xFF.toByte() else (dose.units * 2).toInt().toByte())
            .array()
    }

    /** Temperature, vendor medication id (none known: 0xFFFF) and the colour sensor reading. */
    private fun contextRecord(dose: Dose): ByteArray = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN)
        .putShort(0x150).putShort(dose.sequence.toShort())
        .putShort(22).putShort(0xFFFF.toShort())
        .put(ByteArray(6) { (colourSensor shr (8 * it)).toByte() })
        .array()

    private fun eventRecord(event: Event): ByteArray = ByteBuffer.allocate(9 + event.message.length).order(ByteOrder.LITTLE_ENDIAN)
        .putShort(event.code.toShort()).putShort(event.sequence.toShort())
        .put(epoch.toByte()).putInt(clock(event.at))
        .put(event.message.toByteArray())
        .array()

    private fun clock(at: Instant) = Duration.between(epochStart, at).seconds.toInt()

    private fun send(characteristic: BluetoothGattCharacteristic, payload: ByteArray) =
        notify(characteristic, if (isPen) seal(payload, withTime = true) else payload)

    /** nonce ‖ AES-CCM(key, session time ‖ payload). */
    private fun seal(payload: ByteArray, withTime: Boolean): ByteArray {
        val nonce = ByteArray(8).also { SecureRandom().nextBytes(it) }
        return nonce + cipher(Cipher.ENCRYPT_MODE, nonce).doFinal(if (withTime) sessionTime + payload else payload)
    }

    /** The payload of an encrypted write, or null if it is not sealed with this session's time. */
    private fun open(value: ByteArray): ByteArray? {
        val plain = try {
            cipher(Cipher.DECRYPT_MODE, value.copyOf(8)).doFinal(value, 8, value.size - 8)
        } catch (e: Exception) {
            return null
        }
        return if (plain.copyOf(5).contentEquals(sessionTime)) plain.copyOfRange(5, plain.size) else null
    }

    private fun cipher(mode: Int, nonce: ByteArray) = Cipher.getInstance("AES/CCM/NoPadding", BouncyCastleProvider()).apply {
        init(mode, SecretKeySpec(key, "AES"), GCMParameterSpec(128, nonce))
    }

    companion object {
        private fun uuid(text: String) = UUID.fromString(text)

        /** A button, named as it advertises, with a cartridge of the given colour. */
        fun button(address: String, name: String, colourSensor: Long) =
            SimulatedInsulinDevice(address, name, name.substringAfter('-'), null, null).also { it.colourSensor = colourSensor }

        /** A pen; it advertises as LLYTP-<serial>. */
        fun pen(address: String, serial: String, key: ByteArray, token: ByteArray) =
            SimulatedInsulinDevice(address, "LLYTP-$serial", serial, key, token)
    }
}
