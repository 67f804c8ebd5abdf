package com.priveren.ddcs.lillycloud.models

import com.squareup.moshi.Json

/**
 * LC3 weather history
 */
data class LC3WeatherHistory(
    @Json(name = "city_name")
    val cityName: String?,
    @Json(name = "state_code")
    val stateCode: String?,
    @Json(name = "country_code")
    val countryCode: String?,
    val timezone: String?,
    @Json(name = "lat")
    val latitude: String?,
    @Json(name = "lon")
    val longitude: String?,
    val sources: List<String>?,
    val data: List<LC3WeatherHistoryObject>?,
)
