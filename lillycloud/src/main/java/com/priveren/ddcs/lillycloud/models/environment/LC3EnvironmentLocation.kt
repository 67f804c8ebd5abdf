/*
 * Models one recorded environment location, keeping weather data both as a raw string and parsed
 * into T.
 */
package com.priveren.ddcs.lillycloud.models.environment

import com.priveren.ddcs.lillycloud.DataString
import java.time.Instant

/**
 * All fields default to null; parsedWeatherData is marked transient.
 */
data class LC3EnvironmentLocation<T>(
    val id: String? = null,
    val personId: String? = null,
    val recordedDateTime: Instant? = null,
    val recordedDateTimeOffsetMinutes: Int? = null,
    val postalCode: String? = null,
    @DataString var weatherData: String? = null,
    @Transient var parsedWeatherData: T? = null,
    val updatedAt: Instant? = null
)
