/*
 * Holds one nullable message string as the response to an injection training request.
 */
package com.priveren.ddcs.lillycloud.models.injectiontraining

data class LC3CSPInjectionTrainingResponse(val message: String?)
