/*
 * Pairs an optional meta with an optional list of medication requests, passing O, M and R to each
 * request.
 */
package com.priveren.ddcs.lillycloud.models.medicationrequests

import com.priveren.ddcs.lillycloud.models.LC3Meta

data class LC3MedicationRequestResponse<O, M, R>(
    var meta: LC3Meta? = null,
    var results: List<LC3MedicationRequest<O, M, R>>? = null
)
