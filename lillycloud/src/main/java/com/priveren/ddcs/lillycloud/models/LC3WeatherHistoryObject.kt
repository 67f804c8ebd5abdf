/*
 * Models one weather history record read from JSON with Moshi. Short JSON keys such as "ts", "rh",
 * "slp" or "wind_spd" map to descriptive property names through @Json, while datetime, azimuth,
 * uv, pod, clouds, snow and snow6h have no annotation and so match keys of their own names. The
 * condition details sit in a nested LC3WeatherInlineModel under the "weather" key.
 */
package com.priveren.ddcs.lillycloud.models

import com.squareup.moshi.Json

/**
 * Every property is nullable, so a record can be built even when a field is absent, and callers
 * must handle null for each value. ts, wind_dir, clouds, snow and snow6h are declared Int, while
 * the other measurements are Double. The local and UTC timestamps and datetime stay as unparsed
 * strings.
 */
data class LC3WeatherHistoryObject (
    @Json(name = "ts")               val timeStamp               : Int?                 ,
    @Json(name = "timestamp_local")  val timeStampLocal          : String?              ,
    @Json(name = "timestamp_utc")    val timeStampUTC            : String?              ,
    @Json(name = "vis")              val visibility              : Double?              ,
    val datetime                                                 : String?              ,
    @Json(name = "slp")              val seaLevelPressure        : Double?              ,
    @Json(name = "pres")             val pressure                : Double?              ,
    @Json(name = "rh")               val relativeHumidity        : Double?              ,
    @Json(name = "dewpt")            val dewPoint                : Double?              ,
    @Json(name = "temp")             val temperature             : Double?              ,
    @Json(name = "wind_spd")         val windSpeed               : Double?              ,
    @Json(name = "app_temp")         val appTemp                 : Double?              ,
    val azimuth                                                  : Double?              ,
    @Json(name = "wind_dir")         val windDirection           : Int?                 ,
    val uv                                                       : Double?              ,
    @Json(name = "solar_rad")        val solarRadiation          : Double?              ,
    @Json(name = "ghi")              val globalSolarIrradiance   : Double?              ,
    @Json(name = "dhi")              val diffuseSolarIrradiance  : Double?              ,
    @Json(name = "dni")              val directSolarIrradiance   : Double?              ,
    @Json(name = "h_angle")          val solarHourAngle          : Double?              ,
    @Json(name = "elev_angle")       val solarElevationAngle     : Double?              ,
    val pod                                                      : String?              ,
    val weather                                                  : LC3WeatherInlineModel?,
    @Json(name = "precip")           val precipitation           : Double?              ,
    val clouds                                                   : Int?                 ,
    val snow                                                     : Int?                 ,
    val snow6h                                                   : Int?
)
