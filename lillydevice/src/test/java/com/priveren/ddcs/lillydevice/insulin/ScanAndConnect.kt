package com.priveren.ddcs.lillydevice.insulin

import com.polidea.rxandroidble2.RxBleDevice
import com.priveren.ddcs.standin.AndroidHost
import com.priveren.ddcs.standin.SimulatedInsulinDevice
import java.util.Collections

/**
 * Scans as an app does while the devices advertise, connects to the first one found and, once
 * connected, waits for its first sync. Gives the devices found and whether it connected.
 */
fun InsulinTransmitter.scanAndConnect(vararg advertising: SimulatedInsulinDevice): Pair<List<RxBleDevice>, Boolean> {
    var synced = false
    transmitterProcessingCompletePublishSubject.subscribe { synced = true }
    val found = Collections.synchronizedList(mutableListOf<RxBleDevice>())
    val scan = scan().subscribe { found.add(it.bleDevice) }
    advertising.forEach { it.advertise() }
    AndroidHost.waitFor("an advertisement") { found.isNotEmpty() }
    scan.dispose()
    val connected = AndroidHost.await("the connection", connect(found[0]).firstOrError())
    if (connected) AndroidHost.waitFor("the first sync") { synced }
    return found.toList() to connected
}
