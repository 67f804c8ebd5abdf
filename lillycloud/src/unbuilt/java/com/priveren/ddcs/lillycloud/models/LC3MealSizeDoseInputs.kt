/*
 * Bundles observations, past administrations and settings into one holder whose mutable fields all
 * default to null.
 */
package com.priveren.ddcs.lillycloud.models

import com.priveren.ddcs.lillycloud.enums.MealSize
import com.priveren.ddcs.lillycloud.models.observations.LC3Observation

/**
 * O types every observation field, and M types the administrations listed in lastDeliveredBoluses.
 */
data class LC3MealSizeDoseInputs<O, M>(
    var currentBg: LC3Observation<O>? = null,
    var lastDeliveredBoluses: List<LC3MedicationAdministration<M>>? = null,
    var insulinOnBoard: LC3Quantity? = null,
    var adjustmentFactors: List<LC3Observation<O>>? = null,
    var carbIntakeMealSize: MealSize? = null,
    var meal: LC3Observation<O>? = null,
    var regimenSettings: LC3MealSizeRegimenSettings? = null
)
