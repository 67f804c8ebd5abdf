/*
 * Carries a location post result in full-success and partial-success slots, both nullable.
 */
package com.priveren.ddcs.lillycloud.models.environment

data class LC3EnvironmentLocationPostResponse(
    var fullSuccessResponse: LocationsPostFullSuccessResponse? = null,
    var partialSuccessResponse: LocationsPostPartialSuccessResponse? = null
)
