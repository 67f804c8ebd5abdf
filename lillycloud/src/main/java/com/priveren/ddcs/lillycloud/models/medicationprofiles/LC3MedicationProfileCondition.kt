/*
 * Wraps one nullable reference string, which has no default and must be passed.
 */
package com.priveren.ddcs.lillycloud.models.medicationprofiles

data class LC3MedicationProfileCondition(
    val reference: String?
)
