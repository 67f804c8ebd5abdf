/*
 * Groups observations, delivered medication administrations, a quantity and fixed-regimen settings
 * into one mutable data class, with O and M typing the observation and administration payloads.
 */
package com.priveren.ddcs.lillycloud.models.supportinginformation

import com.priveren.ddcs.lillycloud.models.medicationadministration.LC3MedicationAdministration
import com.priveren.ddcs.lillycloud.models.observations.LC3Observation

/**
 * Every property is nullable and defaults to null, so an empty instance can be built and filled
 * field by field.
 */
data class LC3FixedDoseInputs<O, M>(
    var currentBg: LC3Observation<O>? = null,
    var lastDeliveredBoluses: List<LC3MedicationAdministration<M>>? = null,
    var insulinOnBoard: LC3Quantity? = null,
    var adjustmentFactors: List<LC3Observation<O>>? = null,
    var meal: LC3Observation<O>? = null,
    var regimenSettings: LC3FixedRegimenSettings? = null
)
