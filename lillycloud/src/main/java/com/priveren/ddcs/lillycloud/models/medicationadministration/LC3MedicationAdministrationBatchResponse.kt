/*
 * Wraps a non-null list of LC3MedicationAdministrations; unlike the request, it takes no type
 * parameter.
 */
package com.priveren.ddcs.lillycloud.models.medicationadministration

data class LC3MedicationAdministrationBatchResponse(
    var medicationAdministrations: List<LC3MedicationAdministrations>
)
