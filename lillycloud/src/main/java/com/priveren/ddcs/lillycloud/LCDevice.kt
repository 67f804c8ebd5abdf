package com.priveren.ddcs.lillycloud

import com.priveren.ddcs.lillycloud.models.PrimaryDeviceCheckResponse

import io.reactivex.Observable

/**
 * Primary device calls. Both act on the current device, so neither takes an argument.
 */
interface LCDevice: LCBase {
    /**
     * Checks if the current device is marked as the primary device
     * @return An observable of type [PrimaryDeviceCheckResponse]
     */
    fun checkIfPrimaryDevice(): Observable<PrimaryDeviceCheckResponse>

    /**
     * Sets the primary device to the current device
     * @return An observable of type [Boolean]
     */
    fun setPrimaryDevice(): Observable<Boolean>
}
