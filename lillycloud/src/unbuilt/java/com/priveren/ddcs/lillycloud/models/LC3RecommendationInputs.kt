/*
 * Optional inputs for each calculator, sharing the types O and M; every field defaults to null,
 * and autonomy takes only O.
 */
package com.priveren.ddcs.lillycloud.models

data class LC3RecommendationInputs<O, M>(
    var autonomy: LC3AutonomyInputs<O>? = null,
    var bolusCalculator: LC3BolusDoseInputs<O, M>? = null,
    var fixedDose: LC3FixedDoseInputs<O, M>? = null,
    var mealSizeCalculator: LC3MealSizeDoseInputs<O, M>? = null,
    var basalCalculator: LC3BasalDoseInputs<O, M>? = null,
)
