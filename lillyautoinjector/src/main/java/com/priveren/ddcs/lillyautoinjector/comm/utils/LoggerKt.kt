/*
 * Adds LogMessage helpers that record a device's or an injection result's identifying fields, and
 * gives any object a Logger tagged with its own class name through TAG.
 */
@file:JvmName("LoggerKt")

package com.priveren.ddcs.lillyautoinjector.comm.utils

import com.priveren.ddcs.lillyautoinjector.comm.LAIDevice
import com.priveren.ddcs.lillyautoinjector.comm.LAIResults

fun LogMessage.detail(laiDevice: LAIDevice) {
    detail("Serial Number", laiDevice.serialNumber)
    detail("MAC Address", laiDevice.address)
    detail("Current State", laiDevice.state)
}
fun LogMessage.detail(injectionStateData: LAIResults.InjectionStateData) {
    detail("Serial Number", injectionStateData.serialNumber)
    detail("Data", injectionStateData)
}

/**
 * Each read builds a new Logger rather than reusing one.
 */
@Suppress("unused")
inline val Any.logger: Logger get() = Logger(TAG)

/**
 * The logger as a call, in both forms the library uses: getLogger() and getLogger(owner).
 */
@JvmName("loggerOf")
fun Any.getLogger(owner: Any = this): Logger = owner.logger
