/*
 * Holds one consent preference record that Moshi maps to and from JSON, binding each property to
 * its PascalCase key through its @Json name. Every property is nullable, and all but channelId are
 * kept as plain strings, so date-named values are neither parsed nor checked here.
 */
package com.priveren.ddcs.lillycloud.models.cassieconsent

import com.squareup.moshi.Json

/**
 * The first ten properties default to null and may be left out of a Kotlin constructor call, but
 * the last twelve have no default and must always be passed, even as null. Equality and copy cover
 * all twenty-two properties.
 */
data class LC3CassieConsentPreferences(
    @Json(name = "ChannelID")
    val channelId: Int? = null,

    @Json(name = "DateSubmitted")
    val dateSubmitted: String? = null,

    @Json(name = "FormID")
    val formId: String? = null,

    @Json(name = "PreferenceType")
    val preferenceType: String? = null,

    @Json(name = "PreferenceValue")
    val preferenceValue: String? = null,

    @Json(name = "ResponseChannel")
    val responseChannel: String? = null,

    @Json(name = "SourceCode")
    val sourceCode: String? = null,

    @Json(name = "StatementID")
    val statementID: String? = null,

    @Json(name = "StatementText")
    val statementText: String? = null,

    @Json(name = "AcquisitionDate")
    val acquisitionDate: String? = null,

    @Json(name = "PrivacyNoticeVersion")
    val privacyNoticeVersion: String?,

    @Json(name = "CampaignCodeID")
    val campaignCodeID: String?,

    @Json(name = "EventDate")
    val eventDate: String?,

    @Json(name = "ExternalConsentID")
    val externalConsentID: String?,

    @Json(name = "ExtSystemCode")
    val extSystemCode: String?,

    @Json(name = "FormVersion")
    val formVersion: String?,

    @Json(name = "LoadDate")
    val loadDate: String?,

    @Json(name = "PreferenceUID")
    val preferenceUID: String?,

    @Json(name = "PrivacyID")
    val privacyID: String?,

    @Json(name = "UpdatedBy")
    val updatedBy: String?,

    @Json(name = "ValidityElapsed")
    val validityElapsed: String?,

    @Json(name = "ValidUntil")
    val validUntil: String?
)
