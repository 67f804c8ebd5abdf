/*
 * Holds one consent preference record as Moshi maps it to and from JSON, with each Kotlin property
 * bound to a PascalCase key through its @Json name.
 */
package com.priveren.ddcs.lillycloud.models.cassieconsent

import com.squareup.moshi.Json

/**
 * Every field is a nullable String, so a missing or null key leaves that property null instead of
 * failing. Dates and values stay unparsed text. ExternalSystemCode and ExtSystemCode are separate
 * keys with separate properties.
 */
data class LC3CassieConsentPreferenceItem(
    @Json(name = "ChannelID")
    val channelId: String?,
    @Json(name = "PreferenceValue")
    val preferenceValue: String?,
    @Json(name = "StatementID")
    val statementId: String?,
    @Json(name = "FormVersion")
    val formVersion: String?,
    @Json(name = "ExternalConsentID")
    val externalConsentId: String?,
    @Json(name = "ExternalSystemCode")
    val externalSystemCode: String?,
    @Json(name = "EventDate")
    val eventDate: String?,
    @Json(name = "ValidUntil")
    val validUntil: String?,
    @Json(name = "StatementText")
    val statementText: String?,
    @Json(name = "PrivacyID")
    val privacyId: String?,
    @Json(name = "ResponseChannel")
    val responseChannel: String?,
    @Json(name = "UpdatedBy")
    val updatedBy: String?,
    @Json(name = "AcquisitionDate")
    val acquisitionDate: String?,
    @Json(name = "ExtSystemCode")
    val extSystemCode: String?,
    @Json(name = "PrivacyNoticeVersion")
    val privacyNoticeVersion: String?
)
