/*
 * Maps medication administration status strings to constants; Moshi reads and writes each @Json
 * name, so an unlisted status string fails to decode.
 */
package com.priveren.ddcs.lillycloud.enums

import com.squareup.moshi.Json

/**
 * The status of a medication administration.
 */
enum class LC3MedicationAdministrationStatus(private val value: String) {

    @Json(name = "in-progress")
    IN_PROGRESS("in-progress"),

    @Json(name = "not-done")
    NOT_DONE("not-done"),

    @Json(name = "on-hold")
    ON_HOLD("on-hold"),

    @Json(name = "stopped")
    STOPPED("stopped"),

    @Json(name = "completed")
    COMPLETED("completed"),

    @Json(name = "entered-in-error")
    ENTERED_IN_ERROR("entered-in-error"),

    @Json(name = "unknown")
    UNKNOWN("unknown")
}
