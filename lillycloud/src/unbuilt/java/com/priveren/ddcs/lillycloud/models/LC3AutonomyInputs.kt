/*
 * Groups optional inputs, null by default: preMealBg and meal observations typed T, regimen
 * settings, last recommendation identifier.
 */
package com.priveren.ddcs.lillycloud.models

import com.priveren.ddcs.lillycloud.models.observations.LC3Observation

data class LC3AutonomyInputs<T>(
    var preMealBg: LC3Observation<T>? = null,
    var meal: LC3Observation<T>? = null,
    var regimenSettings: LC3AutonomyRegimenSettings? = null,
    var lastRecommendation: LC3Identifier? = null
)
