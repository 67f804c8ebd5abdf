/*
 * Holds an enrollment user's details for JSON via Moshi; most fields are nullable and default to
 * null, while address, conditions, sessionId and the five Boolean flags have no default and must
 * be supplied.
 */
package com.priveren.ddcs.lillycloud.models.v2.enrollment

import com.priveren.ddcs.lillycloud.models.v2.CSPAddress
import com.priveren.ddcs.lillycloud.models.v2.CSPBrandProgram
import com.squareup.moshi.Json

data class CSPEnrollmentUserInfo(
    val firstName: String? = null,
    val lastName: String? = null,
    val dateOfBirth: String? = null,
    val gender: String? = null,
    val address: CSPAddress,
    val phoneNumber: String? = null,
    val phoneNumberType: String? = null,
    val email: String? = null,
    val brandProgram: CSPBrandProgram? = null,
    val programMMNNumber: String? = null,
    val programAffiliate: String? = null,
    val uid: String? = null,
    val isSharpDisposalRequested: Boolean,
    val isInjectionTrainingRequested: Boolean,
    val isSavingCardRequested: Boolean,
    val conditions: String,
    @Json(name = "18YrsOfAge") val is18YrsOfAge: Boolean,
    val patientStateOfResidence: String? = null,
    val verificationMethod: String? = null,
    val savingsCardFlow: String? = null,
    val isOngoingSupportRequested: Boolean,
    val sessionId: String,
    val patientZipOfResidence : String? = null
)
