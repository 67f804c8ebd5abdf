package com.priveren.ddcs.lillycloud.models

/**
 * This denotes the weather request using different ways like coordinates, city id, postal code, city name with state and country, ip address and station code.
 */
sealed class LC3WeatherRequest{
    /**
     * Latitude and longitude of the city/place as request parameter
     * @property lat value of the latitude
     * @property lon value of the longitude
     */
    data class LatLonWeatherRequest(val lat:Double, val lon:Double): LC3WeatherRequest()

    /**
     * City id of the location as request parameter
     * @property cityId city id of the location
     */
    data class CityIDWeatherRequest(val cityId:String): LC3WeatherRequest()

    /**
     * Postal code and optional country code of the location.
     * @property postalCode postal code of the location
     * @property country country code of the location such as US
     */
    data class PostalCodeWeatherRequest(val postalCode:String, val country: String?): LC3WeatherRequest()

    /**
     * City name with optional state code and country code
     * @property city name of the city
     * @property state state code
     * @property country country code for the given city like US
     */
    data class CityWeatherRequest(val city:String, val state:String?, val country: String): LC3WeatherRequest()

    /**
     * Get weather data for a ip address
     */
    data class IPWeatherRequest(val ip:String): LC3WeatherRequest()

    /**
     * Get weather data for a station code
     */
    data class StationWeatherRequest(val station:String): LC3WeatherRequest()
}
