/*
 * Groups the personal, address and contact details for an enrollment update; only gender and
 * phoneNumberType may be null, and both default to null when omitted.
 */
package com.priveren.ddcs.lillycloud.models.enrollment

import com.priveren.ddcs.lillycloud.models.cspv1.LC3CSPAddress

data class LC3CSPEnrollmentUpdateUserInfo(
    val firstName: String,
    val lastName: String,
    val dateOfBirth: String,
    val gender: String? = null,
    val address: LC3CSPAddress,
    val phoneNumberType: String? = null,
    val phoneNumber: String,
    val email: String,
    val brandProgram: String
)
