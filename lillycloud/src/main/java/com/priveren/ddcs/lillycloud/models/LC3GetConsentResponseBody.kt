/*
 * Holds one consent record read from JSON, including the sharing start and stop times and the
 * creation and update times as instants.
 */
package com.priveren.ddcs.lillycloud.models

import com.squareup.moshi.Json
import java.time.Instant

data class LC3GetConsentResponseBody(
    @Json(name = "ID")
    val id: String,
    val personId: String?,
    val dataSharingCode: String,
    val systemId: String,
    val institutionName: String,
    val enterpriseId: String,
    val therapeuticArea: String?,
    val startSharingTime: Instant?,
    val stopSharingTime: Instant?,
    val masterMaterialNumber: String?,
    val createdAt: Instant?,
    val updatedAt: Instant?,
)
