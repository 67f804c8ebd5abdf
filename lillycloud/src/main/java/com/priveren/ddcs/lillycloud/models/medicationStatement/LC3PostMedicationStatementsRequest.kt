/*
 * Wraps a list of LC3MedicationStatement values in one object.
 */
package com.priveren.ddcs.lillycloud.models.medicationStatement

data class LC3PostMedicationStatementsRequest(
    val medicationStatements: List<LC3MedicationStatement>,
)
