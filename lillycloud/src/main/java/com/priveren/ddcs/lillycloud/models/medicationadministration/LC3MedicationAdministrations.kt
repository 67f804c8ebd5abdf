package com.priveren.ddcs.lillycloud.models.medicationadministration

/**
 * Status code of a medication dose entry. The result is held in an LC3MedicationAdministrationBatchResult.
 */
data class LC3MedicationAdministrations(var statusCode: Int, var result: LC3MedicationAdministrationBatchResult? = null)
