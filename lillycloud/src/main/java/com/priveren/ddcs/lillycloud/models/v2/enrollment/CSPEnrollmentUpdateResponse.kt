package com.priveren.ddcs.lillycloud.models.v2.enrollment

/**
 * Data model for the CSP Enrollment Update response body.
 * @property message Message indicating the result of the enrollment update.
 * @property status List of CSP enrollment status details.
 */
data class CSPEnrollmentUpdateResponse(
    val message: String,
    val status: List<CSPStatus>?
)
