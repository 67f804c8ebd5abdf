/*
 * Pairs an integer status code with an optional post result, which defaults to null.
 */
package com.priveren.ddcs.lillycloud.models.medicationStatement

data class LC3MedicationStatements (
    var statusCode: Int,
    var result: LC3PostMedicationStatementResult? = null
)
