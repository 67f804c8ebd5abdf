/*
 * Maps observation status strings to constants; Moshi matches JSON text against the @Json names
 * exactly, so differences in case or spelling fail to decode.
 */
package com.priveren.ddcs.lillycloud.enums

import com.squareup.moshi.Json

/**
 * The status of an observation.
 */
enum class LC3ObservationStatus(private val value: String) {

    @Json(name = "registered")
    REGISTERED("registered"),

    @Json(name = "preliminary")
    PRELIMINARY("preliminary"),

    @Json(name = "final")
    FINAL("final"),

    @Json(name = "amended")
    AMENDED("amended"),

    @Json(name = "corrected")
    CORRECTED("corrected"),

    @Json(name = "cancelled")
    CANCELLED("cancelled"),

    @Json(name = "entered-in-error")
    ENTERED_IN_ERROR("entered-in-error"),

    @Json(name = "unknown")
    UNKNOWN("unknown")
}
