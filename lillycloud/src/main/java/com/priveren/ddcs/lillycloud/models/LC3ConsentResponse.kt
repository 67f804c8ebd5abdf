/*
 * Holds one data-sharing consent record parsed with Moshi, tying a person to a sharing code,
 * system, institution and therapeutic area over a start/stop window.
 */
package com.priveren.ddcs.lillycloud.models

import com.squareup.moshi.Json
import java.time.Instant

/**
 * Only id is non-nullable, and it is read from the JSON key "ID"; the other properties keep their
 * own names as keys.
 */
data class LC3ConsentResponse(
    @Json(name = "ID") val id: String,
    val personId: String?,
    val dataSharingCode: String?,
    val systemId: String?,
    val institutionName: String?,
    val enterpriseId: String?,
    val therapeuticArea: String?,
    val startSharingTime: Instant?,
    val stopSharingTime: Instant?,
    val masterMaterialNumber: String?,
    val createdAt: Instant?,
    val updatedAt: Instant?,
)
