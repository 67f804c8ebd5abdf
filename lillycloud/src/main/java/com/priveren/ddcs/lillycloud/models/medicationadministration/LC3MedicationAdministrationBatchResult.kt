package com.priveren.ddcs.lillycloud.models.medicationadministration

/**
 * Response from medication dose entry request.
 */
data class LC3MedicationAdministrationBatchResult(val id: String?, val statusCode: Int?, val error: String?, val message: String?, val errorCode: Int?)
