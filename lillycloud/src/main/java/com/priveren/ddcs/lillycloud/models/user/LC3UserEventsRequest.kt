/*
 * Wraps a list of LC3UserEvent items in one reassignable userEvents field.
 */
package com.priveren.ddcs.lillycloud.models.user

data class LC3UserEventsRequest(
    var userEvents: List<LC3UserEvent>
)
