package com.priveren.ddcs.lillycloud.models.v2.enrollment

/**
 * Data model for the CSP Enrollment request body.
 */
data class CSPEnrollmentRequest(
    val userInfo: CSPEnrollmentUserInfo,
    val caregiverInfo: CSPEnrollmentCaregiverInfo,
    val consents: CSPEnrollmentConsents? = null
)
