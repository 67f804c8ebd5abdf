/*
 * Wraps a list of LC3UserEventsResponse items in one reassignable userEvents field.
 */
package com.priveren.ddcs.lillycloud.models.user

data class LC3PostUserEventsBatchResponse(
    var userEvents: List<LC3UserEventsResponse>
)
