package com.priveren.ddcs.lillycloud.models.supportinginformation

/**
 * This object contains a summary of recommendation inputs
 */
data class LC3RecommendationInputs<O,M>(
    // Autonomy inputs
    var autonomy: LC3AutonomyInputs<O>? = null,
    // Bolus Calculator
    var bolusCalculator: LC3BolusDoseInputs<O,M>? = null,
    // Fixed Dose
    var fixedDose: LC3FixedDoseInputs<O,M>? = null,
    // meal size calculator
    var mealSizeCalculator: LC3MealSizeDoseInputs<O, M>? = null,
    //Basal calculator
    var basalCalculator: LC3BasalDoseInputs<O, M>? = null,
)
