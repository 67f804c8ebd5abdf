/*
 * Pairs a non-null LC3Meta with a non-null list of LC3DeviceRegistration results, which may be
 * empty.
 */
package com.priveren.ddcs.lillycloud.models.deviceregistrations

import com.priveren.ddcs.lillycloud.models.LC3Meta

data class LC3DeviceRegistrationsResponse(
    val meta : LC3Meta,
    val results : List<LC3DeviceRegistration>
)
