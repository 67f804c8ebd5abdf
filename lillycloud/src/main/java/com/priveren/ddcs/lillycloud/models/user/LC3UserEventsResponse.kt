/*
 * Pairs a status code with an optional user-events result, absent unless set.
 */
package com.priveren.ddcs.lillycloud.models.user

data class LC3UserEventsResponse(
    var statusCode: Int,
    var result: LC3UserEventsResult? = null
)
