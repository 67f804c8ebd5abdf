/*
 * Carries a user's name, birth date, gender, address, contact and brand-program details as a plain
 * data holder for an enrollment update.
 */
package com.priveren.ddcs.lillycloud.models.v2.enrollment

import com.priveren.ddcs.lillycloud.models.v2.CSPAddress
import com.priveren.ddcs.lillycloud.models.v2.CSPBrandProgram

/**
 * Every field defaults to null except brandProgram, which callers must always pass.
 */
data class CSPEnrollmentUpdateUserInfo(
    val firstName: String? = null,
    val lastName: String? = null,
    val dateOfBirth: String? = null,
    val gender: String? = null,
    val address: CSPAddress? = null,
    val uid: String? = null,
    val email: String? = null,
    val brandProgram: CSPBrandProgram,
    val phoneNumberType: String? = null,
    val phoneNumber: String? = null,
)
