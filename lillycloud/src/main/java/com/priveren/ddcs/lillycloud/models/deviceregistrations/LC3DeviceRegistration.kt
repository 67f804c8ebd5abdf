/*
 * Models one device registration record with every field nullable and defaulting to null, so any
 * subset of its values can be left out.
 */
package com.priveren.ddcs.lillycloud.models.deviceregistrations

import java.time.Instant

/**
 * updatedAt is a java.time.Instant, a point in time on the UTC timeline, and data-class equality
 * compares all eleven properties.
 */
data class LC3DeviceRegistration(
    val appInstanceId: String? = null,
    val applicationName: String? = null,
    val applicationVersion: String? = null,
    val deviceEndpointId: String? = null,
    val deviceRegistrationId: String? = null,
    val id: String? = null,
    val patientId: String? = null,
    val platform: String? = null,
    val isPrimary: Boolean? = null,
    val deviceSubscriptionId: String? = null,
    val updatedAt: Instant? = null
)
