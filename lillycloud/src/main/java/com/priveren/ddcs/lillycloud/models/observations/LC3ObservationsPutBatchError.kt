/*
 * Holds one batch put error as an error code, a reason and the id it applies to, all required.
 */
package com.priveren.ddcs.lillycloud.models.observations

data class LC3ObservationsPutBatchError(
    val errorCode: String,
    val errorReason: String,
    val id: String
)
