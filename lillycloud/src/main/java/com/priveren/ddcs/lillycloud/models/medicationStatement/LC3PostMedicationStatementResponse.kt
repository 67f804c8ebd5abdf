/*
 * Wraps a list of LC3MedicationStatements values in one object.
 */
package com.priveren.ddcs.lillycloud.models.medicationStatement

data class LC3PostMedicationStatementResponse(
    val medicationStatements: List<LC3MedicationStatements>,
)
