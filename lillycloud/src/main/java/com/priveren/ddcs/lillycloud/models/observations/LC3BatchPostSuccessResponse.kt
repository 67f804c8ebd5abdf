/*
 * Carries the id pairs and observation errors of a batch post; both lists are required, never
 * null.
 */
package com.priveren.ddcs.lillycloud.models.observations

data class LC3BatchPostSuccessResponse(
    var ids: List<LC3BatchPostPair>,
    var errors: List<LC3ObservationError>
)
