/*
 * Carries an id, status code and error details; every field is nullable, so any may be absent.
 */
package com.priveren.ddcs.lillycloud.models.medicationStatement

data class LC3PostMedicationStatementResult(
    val id: String?,
    val statusCode: Int?,
    val error: String?,
    val message: String?,
    val errorCode: Int?,
)
