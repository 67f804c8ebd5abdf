package com.priveren.ddcs.lillycloud.services.devices

import com.priveren.ddcs.lillycloud.services.LC3Initializer

/**
 * Device Service initializer
 *
 * @see [DeviceService]
 */
object LCDeviceService : LC3Initializer<DeviceService>()
