package com.priveren.ddcs.lillycloud.models.v2.enrollment

/**
 * Data model for the CSP Enrollment Update request body.
 */
data class CSPEnrollmentUpdateRequest(
    val userInfo: CSPEnrollmentUpdateUserInfo
)
