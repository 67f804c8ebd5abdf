/*
 * Wraps a single nullable id string that is null when none is supplied.
 */
package com.priveren.ddcs.lillycloud.models.environment

data class LocationsPostSuccessId(val id: String? = null)
