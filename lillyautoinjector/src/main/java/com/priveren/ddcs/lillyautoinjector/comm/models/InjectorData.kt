/*
 * Contract for data that renders itself as HTML or formatted text and reports an integer device
 * id.
 */
package com.priveren.ddcs.lillyautoinjector.comm.models

interface InjectorData {
    fun htmlString(): String
    fun formattedString(): String
    fun deviceId(): Int
}
