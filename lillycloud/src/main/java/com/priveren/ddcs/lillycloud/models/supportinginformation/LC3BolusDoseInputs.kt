package com.priveren.ddcs.lillycloud.models.supportinginformation

import com.priveren.ddcs.lillycloud.models.medicationadministration.LC3MedicationAdministration
import com.priveren.ddcs.lillycloud.models.observations.LC3Observation

/**
 * The information needed to make a bolus dose recommendation.
 *
 * @param currentBg Current blood glucose
 * @param lastDeliveredBoluses Last delivered bolus administrations
 * @param insulinOnBoard The insulin remaining in the patient’s body that is still effective
 * @param adjustmentFactors Adjustment factors applied to the bolus dosing inputs
 * @param intakeManual Glucose intake entered manually by the user
 * @param meal Currently entered meal details
 * @param regimenSettings Bolus regimen settings
 *
 */

data class LC3BolusDoseInputs<O, M>(
    var currentBg: LC3Observation<O>? = null,
    var lastDeliveredBoluses: List<LC3MedicationAdministration<M>>? = null,
    var insulinOnBoard: LC3Quantity? = null,
    var adjustmentFactors: List<LC3Observation<O>>? = null,
    var intakeManual: LC3Observation<O>? = null,
    var meal: LC3Observation<O>? = null,
    var regimenSettings: LC3BolusRegimenSettings? = null,
)
