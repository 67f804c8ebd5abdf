/*
 * Groups uid, brand program, email and phone number; only brandProgram is non-null, and
 * phoneNumber defaults to null.
 */
package com.priveren.ddcs.lillycloud.models.v2.injectiontraining

import com.priveren.ddcs.lillycloud.models.v2.CSPBrandProgram

data class CSPInjectionTrainingRequest (
        val uid: String?,
        val brandProgram: CSPBrandProgram,
        val email: String?,
        val phoneNumber: String? = null
)
