package com.priveren.ddcs.lillycloud.models.cassieconsent

import com.squareup.moshi.Json

/**
 * Type used to look up user preferences in the Cassie Web Service.
 */
data class LC3CassieLookupPreferencesParameters(
    /**
     * Syrenis ID.
     */
    @Json(name = "SyrenisID") val syrenisId: String? = null,

    /**
     * Title
     */
    @Json(name = "Title") val title: String? = null,
    /**
     * User Forename
     */
    @Json(name = "Forename") val forename: String? = null,

    /**
     * Middle Name
     */
    @Json(name = "MiddleName") val middleName: String? = null,

    /**
     * SurName
     */
    @Json(name = "Surname") val surname: String? = null,

    /**
     * Contact Email Primary Address
     */
    @Json(name = "Email1") val email1: String? = null,

    /**
     * Contact Email Secondary Address.
     */
    @Json(name = "Email2") val email2: String? = null,

    /**
     * Contact Phone Primary
     */
    @Json(name = "Telephone1") val telephone1: String? = null,

    /**
     * Contact Phone Secondary
     */
    @Json(name = "Telephone2") val telephone2: String? = null,

    /**
     * Contact Phone Mobile
     */
    @Json(name = "Mobile") val mobile: String? = null,

    /**
     * Address Line 1
     */
    @Json(name = "Address1") val address1: String? = null,

    /**
     * Address Line 2
     */
    @Json(name = "Address2") val address2: String? = null,

    /**
     * Address Line 3
     */
    @Json(name = "Address3") val address3: String? = null,

    /**
     * Address Line 4
     */
    @Json(name = "Address4") val address4: String? = null,

    /**
     * Address Line 5
     */
    @Json(name = "Address5") val address5: String? = null,

    /**
     * Town
     */
    @Json(name = "Town") val town: String? = null,

    /**
     * County
     */
    @Json(name = "County") val county: String? = null,

    /**
     * Postcode
     */
    @Json(name = "Postcode") val postcode: String? = null,

    /**
     * Country
     */
    @Json(name = "Country") val country: String? = null,

    /**
     * Urn1
     */
    @Json(name = "URN1") val Urn1: String? = null,

    /**
     * Urn2
     */
    @Json(name = "URN2") val Urn2: String? = null,

    /**
     * Urn3
     */
    @Json(name = "URN3") val Urn3: String? = null,

    /**
     * Field Options
     */
    @Json(name = "FieldOptions") val fieldOptions: String? = null,

    /**
     * Channel Id.
     */
    @Json(name = "ChannelID") val channelId: Int? = null
)
