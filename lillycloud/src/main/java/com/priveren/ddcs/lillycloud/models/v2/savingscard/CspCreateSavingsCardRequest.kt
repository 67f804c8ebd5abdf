/*
 * Savings card creation request: brand program and uid are required; contact, age and HIPAA
 * consent fields default to null, and Moshi maps age to the "18YrsOfAge" key.
 */
package com.priveren.ddcs.lillycloud.models.v2.savingscard

import com.priveren.ddcs.lillycloud.models.v2.CSPBrandProgram
import com.squareup.moshi.Json
import java.time.Instant

data class CspCreateSavingsCardRequest(
    val brandProgram: CSPBrandProgram,
    val uid: String,
    val email: String? = null,
    val phoneNumber: String? = null,
    @param:Json(name = "18YrsOfAge") val is18YrsOfAge: Boolean? = null,
    val hipaaConsent: Boolean? = null,
    val hipaaConsentDate: Instant? = null,
)
