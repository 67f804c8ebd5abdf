/*
 * Contract that turns a raw byte array plus an integer key into an LAIInjectorData value.
 */
package com.priveren.ddcs.lillyautoinjector.comm.parsers

import com.priveren.ddcs.lillyautoinjector.comm.models.LAIInjectorData

interface InjectorDataParser {
    fun parseData(bytes: ByteArray, key: Int): LAIInjectorData
}
