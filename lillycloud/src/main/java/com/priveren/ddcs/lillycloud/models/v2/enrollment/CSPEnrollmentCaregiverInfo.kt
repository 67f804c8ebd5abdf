package com.priveren.ddcs.lillycloud.models.v2.enrollment

/**
 * The caregiver who enrolls for the patient, if any; every field may be left out.
 */
data class CSPEnrollmentCaregiverInfo(
    val firstName: String? = null,
    val lastName: String? = null,
    val email: String? = null,
    val phone: String? = null
)
