/*
 * Pairs an optional status code with an optional LocationsCreationStatusResult, both null unless
 * supplied.
 */
package com.priveren.ddcs.lillycloud.models.environment

data class LocationsCreationStatus(
    val statusCode: Int? = null,
    val result: LocationsCreationStatusResult? = null
)
