/*
 * Describes a new location to submit, lacking a stored record's id, personId and updatedAt; parsed
 * weather is a transient T.
 */
package com.priveren.ddcs.lillycloud.models.environment

import com.priveren.ddcs.lillycloud.DataString
import java.time.Instant

data class LC3NewEnvironmentLocation<T>(
    val postalCode: String? = null,
    val recordedDateTime: Instant? = null,
    val recordedDateTimeOffsetMinutes: Int? = null,
    @DataString var weatherData: String? = null,
    @Transient var parsedWeatherData: T? = null
)
