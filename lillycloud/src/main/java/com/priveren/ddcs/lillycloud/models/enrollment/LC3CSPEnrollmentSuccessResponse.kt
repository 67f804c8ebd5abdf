/*
 * Holds a message and registration id, either of which may be null independently of the other.
 */
package com.priveren.ddcs.lillycloud.models.enrollment

data class LC3CSPEnrollmentSuccessResponse(
    val message: String?,
    val registrationId: String?
)
