/*
 * Moshi-mapped revoke-consent reply; the JSON key "ID" fills id, and the other fields may be null.
 */
package com.priveren.ddcs.lillycloud.models

import com.squareup.moshi.Json
import java.time.Instant

data class LC3RevokeConsentResponse(
    @Json(name = "ID") val id: String,
    val personId: String?,
    val stopSharingTime: Instant?
)
