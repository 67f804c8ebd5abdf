package com.priveren.ddcs.lillycloud.models.supportinginformation

import com.priveren.ddcs.lillycloud.models.medicationadministration.LC3MedicationAdministration
import com.priveren.ddcs.lillycloud.models.observations.LC3Observation

/**
 * The LC3BasalDoseInputs object contains the input data for basal dose adjustments.
 */
data class LC3BasalDoseInputs<O, M>(
    /**
     * A list of blood glucose readings.
     */
    var bloodGlucoseReadings: List<LC3Observation<O>>? = null,

    /**
     * A list of insulin doses.
     */
    var insulinDoses: List<LC3MedicationAdministration<M>>? = null,

    /**
     * a list of median insulin doses.
     */
    var medianDoses: List<LC3MedicationAdministration<M>>? = null,

    /**
     * the lowest fasting blood glucose reading.
     */
    var lowestFastingBloodGlucose: LC3Observation<O>? = null,

    /**
     * the lowest hypo blood glucose reading.
     */
    var lowestHypoBloodGlucose: LC3Observation<O>? = null,

    /**
     * the last recommendation.
     */
    var lastRecommendation: String? = null,

    var lastDoses: List<String>? = null
)
