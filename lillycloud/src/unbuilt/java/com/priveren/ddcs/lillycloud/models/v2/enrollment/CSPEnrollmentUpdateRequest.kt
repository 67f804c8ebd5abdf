/*
 * Body for an enrollment update: user info is required, while consents default to null and may be
 * left out.
 */
package com.priveren.ddcs.lillycloud.models.v2.enrollment

data class CSPEnrollmentUpdateRequest(
    val userInfo: CSPEnrollmentUpdateUserInfo,
    val consents: CSPEnrollmentConsents? = null
)
