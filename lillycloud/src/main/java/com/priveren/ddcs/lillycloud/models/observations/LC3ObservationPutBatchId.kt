/*
 * Wraps one immutable, non-null string id, fixed once constructed.
 */
package com.priveren.ddcs.lillycloud.models.observations

data class LC3ObservationPutBatchId(
    val id: String
)
