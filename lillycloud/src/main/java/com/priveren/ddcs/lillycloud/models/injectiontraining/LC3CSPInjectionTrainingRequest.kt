package com.priveren.ddcs.lillycloud.models.injectiontraining

/**
 * Injection trainings (certifications) request for a brand program.
 */
data class LC3CSPInjectionTrainingRequest(
    val brandProgram: String
)
