/*
 * Wraps a non-null list of administrations that all share type parameter M.
 */
package com.priveren.ddcs.lillycloud.models.medicationadministration

data class LC3MedicationAdministrationBatchRequest <M> (
    var medicationAdministrations: List<LC3MedicationAdministration<M>>
)
