/*
 * Carries a required list of medication statements plus optional metadata that defaults to null.
 */
package com.priveren.ddcs.lillycloud.models.medicationStatement

import com.priveren.ddcs.lillycloud.models.LC3Meta

data class LC3GetMedicationStatementResponse (
    val meta: LC3Meta? = null,
    val results: List<LC3MedicationStatement>
)
