/*
 * Pairs a private key string with an mmaToken for a device.
 */
package com.priveren.ddcs.lillycloud.models

data class LC3CaiDeviceDetailsResponse(
    val privateKey: String,
    val mmaToken: String
)
