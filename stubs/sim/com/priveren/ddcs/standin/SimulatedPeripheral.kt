/*
 * Stand-in for a Bluetooth LE peripheral (an injector, pen or button), run under Robolectric's
 * Bluetooth shadows. It advertises to the phone's active scans, and when the app opens a GATT
 * connection to it, it offers its services, answers reads from its characteristics' values, hears
 * the app's writes and sends notifications and indications from its own thread, as a device does.
 */
package com.priveren.ddcs.standin

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import java.io.ByteArrayOutputStream
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.robolectric.Shadows.shadowOf

open class SimulatedPeripheral(val address: String, val name: String?) {
    val device: BluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
    private val services = mutableListOf<BluetoothGattService>()
    private val mainThread = Handler(Looper.getMainLooper())
    private val deviceThread = Executors.newSingleThreadScheduledExecutor { Thread(it, "peripheral-$address").apply { isDaemon = true } }

    /** The app's open connection, if any, and the callback it gave. */
    @Volatile var gatt: BluetoothGatt? = null
        private set
    @Volatile private var appCallback: BluetoothGattCallback? = null

    /** Every value the app wrote, in order, with the characteristic it went to. */
    val written = mutableListOf<Pair<UUID, ByteArray>>()

    val isConnected: Boolean get() = gatt?.let { shadowOf(it).isConnected } ?: false

    init {
        shadowOf(device).setName(name)
        shadowOf(device).setGattConnectionInterceptor { connectedBy(it) }
    }

    fun service(uuid: UUID): BluetoothGattService =
        BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY).also { services.add(it) }

    fun characteristic(service: BluetoothGattService, uuid: UUID, properties: Int, value: ByteArray? = null): BluetoothGattCharacteristic {
        val characteristic = BluetoothGattCharacteristic(uuid, properties,
            BluetoothGattCharacteristic.PERMISSION_READ or BluetoothGattCharacteristic.PERMISSION_WRITE)
        if (properties and (NOTIFY or INDICATE) != 0) {
            characteristic.addDescriptor(BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ or BluetoothGattDescriptor.PERMISSION_WRITE))
        }
        characteristic.value = value
        service.addCharacteristic(characteristic)
        return characteristic
    }

    /** Called for each value the app writes, before the write is acknowledged. */
    protected open fun onWrite(characteristic: BluetoothGattCharacteristic, value: ByteArray) {}

    /** Called when the app connects, before the link comes up. */
    protected open fun onConnect() {}

    /** Sends a notification or indication of the value on the characteristic. */
    fun notify(characteristic: BluetoothGattCharacteristic, value: ByteArray) {
        val connection = gatt ?: return
        characteristic.value = value
        appCallback?.onCharacteristicChanged(connection, characteristic, value)
    }

    /** Runs on the device's thread after the delay, as the radio would. */
    fun later(delayMillis: Long = 5, action: () -> Unit) {
        deviceThread.schedule({ synchronized(this) { action() } }, delayMillis, TimeUnit.MILLISECONDS)
    }

    /** The device drops the link. */
    fun dropConnection() {
        gatt?.let { later { shadowOf(it).notifyDisconnection(address) } }
    }

    /**
     * Advertises the data now and then every 200 ms on the main thread, as a device keeps
     * advertising, until it advertises something else or stops.
     */
    fun advertise(advertisingData: ByteArray) {
        mainThread.removeCallbacksAndMessages(this)
        val repeat = object : Runnable {
            override fun run() {
                deliver(advertisingData)
                mainThread.postAtTime(this, this@SimulatedPeripheral, SystemClock.uptimeMillis() + 200)
            }
        }
        repeat.run()
    }

    fun stopAdvertising() = mainThread.removeCallbacksAndMessages(this)

    /** Sends one advertisement to every active scan whose filters it passes. */
    private fun deliver(advertisingData: ByteArray) {
        val record = ScanRecord.parseFromBytes(advertisingData)
        val result = ScanResult(device, record, -55, SystemClock.elapsedRealtimeNanos())
        val scanner = shadowOf(BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner)
        val scans = generateSequence { runCatching { scanner.activeScans.toList() }.getOrNull() }.first()
        for (scan in scans) {
            val callback = scan.scanCallback() ?: continue
            if (scan.scanFilters().isEmpty() || scan.scanFilters().any { it.matches(result) }) {
                callback.onScanResult(ScanSettings_CALLBACK_TYPE_ALL_MATCHES, result)
            }
        }
    }

    private fun connectedBy(connection: BluetoothGatt) {
        val shadow = shadowOf(connection)
        for (service in services) {
            shadow.addDiscoverableService(service)
            service.characteristics.filter { it.properties and (NOTIFY or INDICATE) != 0 }
                .forEach { shadow.allowCharacteristicNotification(it) }
        }
        appCallback = shadow.gattCallback
        shadow.setGattCallback(Listener(shadow.gattCallback))
        gatt = connection
        later {
            onConnect()
            shadow.notifyConnection(address)
        }
    }

    /** Passes every event on to the app's callback, and hears its writes. */
    private inner class Listener(private val app: BluetoothGattCallback) : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) =
            app.onConnectionStateChange(gatt, status, newState)
        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) = app.onServicesDiscovered(gatt, status)
        @Deprecated("platform") override fun onCharacteristicRead(gatt: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) =
            app.onCharacteristicRead(gatt, c, status)
        override fun onCharacteristicRead(gatt: BluetoothGatt, c: BluetoothGattCharacteristic, value: ByteArray, status: Int) =
            app.onCharacteristicRead(gatt, c, value, status)
        override fun onCharacteristicWrite(gatt: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) {
            val value = c.value.copyOf()
            // A write with response is answered after the device has taken it in.
            synchronized(this@SimulatedPeripheral) {
                written.add(c.uuid to value)
                onWrite(c, value)
            }
            app.onCharacteristicWrite(gatt, c, status)
        }
        @Deprecated("platform") override fun onCharacteristicChanged(gatt: BluetoothGatt, c: BluetoothGattCharacteristic) =
            app.onCharacteristicChanged(gatt, c)
        override fun onCharacteristicChanged(gatt: BluetoothGatt, c: BluetoothGattCharacteristic, value: ByteArray) =
            app.onCharacteristicChanged(gatt, c, value)
        @Deprecated("platform") override fun onDescriptorRead(gatt: BluetoothGatt, d: BluetoothGattDescriptor, status: Int) =
            app.onDescriptorRead(gatt, d, status)
        override fun onDescriptorRead(gatt: BluetoothGatt, d: BluetoothGattDescriptor, status: Int, value: ByteArray) =
            app.onDescriptorRead(gatt, d, status, value)
        override fun onDescriptorWrite(gatt: BluetoothGatt, d: BluetoothGattDescriptor, status: Int) = app.onDescriptorWrite(gatt, d, status)
        override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) = app.onMtuChanged(gatt, mtu, status)
        override fun onPhyUpdate(gatt: BluetoothGatt, txPhy: Int, rxPhy: Int, status: Int) = app.onPhyUpdate(gatt, txPhy, rxPhy, status)
        override fun onPhyRead(gatt: BluetoothGatt, txPhy: Int, rxPhy: Int, status: Int) = app.onPhyRead(gatt, txPhy, rxPhy, status)
        override fun onReliableWriteCompleted(gatt: BluetoothGatt, status: Int) = app.onReliableWriteCompleted(gatt, status)
        override fun onReadRemoteRssi(gatt: BluetoothGatt, rssi: Int, status: Int) = app.onReadRemoteRssi(gatt, rssi, status)
        override fun onConnectionUpdated(gatt: BluetoothGatt, interval: Int, latency: Int, timeout: Int, status: Int) =
            app.onConnectionUpdated(gatt, interval, latency, timeout, status)
        override fun onServiceChanged(gatt: BluetoothGatt) = app.onServiceChanged(gatt)
    }

    companion object {
        const val READ = BluetoothGattCharacteristic.PROPERTY_READ
        const val WRITE = BluetoothGattCharacteristic.PROPERTY_WRITE
        const val NOTIFY = BluetoothGattCharacteristic.PROPERTY_NOTIFY
        const val INDICATE = BluetoothGattCharacteristic.PROPERTY_INDICATE
        private const val ScanSettings_CALLBACK_TYPE_ALL_MATCHES = 1
        val CCCD: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

        /** A short Bluetooth SIG id, e.g. 0x2A19, as a full UUID. */
        fun uuid16(id: Int): UUID = UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", id))

        /** Advertising data: [length][type][data] per structure. */
        fun advertisingData(vararg structures: Pair<Int, ByteArray>): ByteArray {
            val out = ByteArrayOutputStream()
            for ((type, data) in structures) {
                out.write(data.size + 1)
                out.write(type)
                out.write(data)
            }
            return out.toByteArray()
        }

        fun le16(value: Int) = byteArrayOf(value.toByte(), (value shr 8).toByte())
    }
}
