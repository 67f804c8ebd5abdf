/*
 * Maps medication statement status strings to constants for Moshi. Unlike the other status enums
 * here, its value is public, so callers can read the wire string back.
 */
package com.priveren.ddcs.lillycloud.enums

import com.squareup.moshi.Json

/**
 * Status of the medication statement.
 */
enum class LC3MedicationStatementStatus(val value: String) {

    @Json(name = "active")
    ACTIVE("active"),

    @Json(name = "completed")
    COMPLETED("completed"),

    @Json(name = "entered-in-error")
    ENTERED_IN_ERROR("entered-in-error"),

    @Json(name = "intended")
    INTENDED("intended"),

    @Json(name = "stopped")
    STOPPED("stopped"),

    @Json(name = "on-hold")
    ON_HOLD("on-hold"),

    @Json(name = "unknown")
    UNKNOWN("unknown"),

    @Json(name = "not-taken")
    NOT_TAKEN("not-taken"),
}
