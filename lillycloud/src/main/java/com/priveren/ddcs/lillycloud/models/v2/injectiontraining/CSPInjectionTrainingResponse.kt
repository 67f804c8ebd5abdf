/*
 * Wraps a single nullable message string for the injection training response.
 */
package com.priveren.ddcs.lillycloud.models.v2.injectiontraining

data class CSPInjectionTrainingResponse (
    val message: String?
)
