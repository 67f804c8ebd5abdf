/*
 * Maps the seven trend-direction strings of a reading to constants, ordered from the steepest
 * rise, through flat, to the steepest fall.
 */
package com.priveren.ddcs.lillycloud.enums

import com.squareup.moshi.Json

/**
 * The trend direction of a reading.
 */
enum class LC3Trend(private val value: String) {

    /**
     * JSON uses camelCase names, which the annotations map to these constants.
     */
    @Json(name = "doubleUp")
    DOUBLEUP("doubleUp"),

    @Json(name = "singleUp")
    SINGLEUP("singleUp"),

    @Json(name = "fortyFiveUp")
    FORTYFIVEUP("fortyFiveUp"),

    @Json(name = "flat")
    FLAT("flat"),

    @Json(name = "fortyFiveDown")
    FORTYFIVEDOWN("fortyFiveDown"),

    @Json(name = "singleDown")
    SINGLEDOWN("singleDown"),

    @Json(name = "doubleDown")
    DOUBLEDOWN("doubleDown")
}
