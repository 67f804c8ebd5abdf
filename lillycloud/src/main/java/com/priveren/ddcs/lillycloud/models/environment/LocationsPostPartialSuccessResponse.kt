/*
 * Holds a reassignable, nullable list of LocationsCreationStatus entries, each carrying its own
 * status and result.
 */
package com.priveren.ddcs.lillycloud.models.environment

data class LocationsPostPartialSuccessResponse(var locations: List<LocationsCreationStatus>? = null)
