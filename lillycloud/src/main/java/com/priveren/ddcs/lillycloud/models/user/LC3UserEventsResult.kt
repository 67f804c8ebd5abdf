/*
 * Holds a user-events result: an id, or status, error text and code.
 */
package com.priveren.ddcs.lillycloud.models.user

data class LC3UserEventsResult (
    var id: String? = null,
    val statusCode: Int? = null,
    val error: String? = null,
    val message: String? = null,
    val errorCode: Int? = null
)
