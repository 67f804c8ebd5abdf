/*
 * Carries a batch put outcome as optional lists of ids and errors, each null unless supplied.
 */
package com.priveren.ddcs.lillycloud.models.observations

data class LC3ObservationsPutBatchResult(
    val ids: List<LC3ObservationPutBatchId>? = null,
    val errors: List<LC3ObservationsPutBatchError>? = null,
)
