package com.priveren.ddcs.lillycloud.models

/**
 * User events result
 *
 * @constructor Create empty User events result
 */
data class LC3UserEventsResult(
    var id: String? = null,
    val statusCode: Int? = null,
    val error: String? = null,
    val message: String? = null,
    val errorCode: Int? = null
)
