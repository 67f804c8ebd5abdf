package com.priveren.ddcs.lillycloud.models.cspv1

/**
 * Data class that represents the request body for Clinical CAI Device.
 */
data class LC3CaiDeviceDetailsRequest(
    /**
     * Serial Number of the device
     *
     */
    val serialNumber: String
)
