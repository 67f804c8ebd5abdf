/*
 * Holds a reassignable, nullable list of LocationsPostSuccessId entries that starts as null.
 */
package com.priveren.ddcs.lillycloud.models.environment

data class LocationsPostFullSuccessResponse(var locations: List<LocationsPostSuccessId>? = null)
