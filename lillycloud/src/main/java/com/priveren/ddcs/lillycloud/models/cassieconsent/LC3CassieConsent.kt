package com.priveren.ddcs.lillycloud.models.cassieconsent

import com.priveren.ddcs.lillycloud.enums.LC3CassieConsentType

import java.time.Instant

/**
 * Use the LC3CassieConsent class to define the consent type and version,
 * and optionally provide additional details about the consent.
 *
 * @property type The LC3CassieConsentType enum class type.
 * @property version The version string of the consent.
 * @property eventDate The event date of the consent, represented as an Instant type.
 * @property acquisitionDate The acquisition date of the consent, represented as an Instant type.
 * @property validUntil The validity date of the consent, represented as an Instant type.
 * @property privacyVersion The privacy version string of the consent.
 * @property active The boolean value indicating if the consent is active.
 */
data class LC3CassieConsent(
    val type: LC3CassieConsentType,
    val version: String,
    val eventDate: Instant? = null,
    val acquisitionDate: Instant? = null,
    val validUntil: Instant? = null,
    val privacyVersion: String? = null,
    val active: Boolean? = null
)
