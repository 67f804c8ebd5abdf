/*
 * Holds five nullable fields, all defaulting to null, so an instance can be built with none of
 * them set.
 */
package com.priveren.ddcs.lillycloud.models.environment

data class LocationsCreationStatusResult(
    val id: String? = null,
    val statusCode: Int? = null,
    val error: String? = null,
    val message: String? = null,
    val errorCode: Int? = null
)
