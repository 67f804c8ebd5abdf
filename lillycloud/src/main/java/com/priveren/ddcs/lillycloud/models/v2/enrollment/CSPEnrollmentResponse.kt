package com.priveren.ddcs.lillycloud.models.v2.enrollment

/**
 * Data model for the CSP Enrollment response body.
 * @property message Message indicating the result of the enrollment request.
 * @property envelopeId Envelope ID of the enrollment consent.
 * @property signingUrl Signing URL for the enrollment consent.
 */
data class CSPEnrollmentResponse(
    val message: String,
    val envelopeId: String?,
    val signingUrl: String?
)
