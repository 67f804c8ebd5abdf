/*
 * Holds an enrollment update reply; Moshi reads the capitalized EnrollmentSuccess key into
 * enrollmentSuccess, and both fields may be null.
 */
package com.priveren.ddcs.lillycloud.models.enrollment

import com.squareup.moshi.Json

data class LC3CSPEnrollmentUpdateSuccessResponse(
    @Json(name = "EnrollmentSuccess") val enrollmentSuccess: LC3EnrollmentResponseSuccessBody?,
    val message: String?
)
