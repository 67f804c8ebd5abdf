/*
 * Groups medication administrations, all sharing type parameter T, into one batch object.
 */
package com.priveren.ddcs.lillycloud.models

data class LC3MedicationAdministrationBatchRequest<T>(
    var medicationAdministrations: List<LC3MedicationAdministration<T>>
)
