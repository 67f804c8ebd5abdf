package com.priveren.ddcs.lillycloud.models.supportinginformation

import com.priveren.ddcs.lillycloud.models.LC3Identifier
import com.priveren.ddcs.lillycloud.models.observations.LC3Observation

/**
 * Contains the inputs used by the autonomy model to
 * provide treatment recommendations
 * @property preMealBg - Blood glucose most recent reading before to the bolus being recommended
 * @property meal - Meal for which the bolus is recommended
 * @property regimenSettings- Current regimen settings when autonomy is analysing
 * @property lastRecommendation - last operator recommendation (if exists)
 */
data class LC3AutonomyInputs<T>(
    var preMealBg: LC3Observation<T>? = null,
    var meal: LC3Observation<T>? = null,
    var regimenSettings: LC3AutonomyRegimenSettings? = null,
    var lastRecommendation: LC3Identifier? = null
)
