/*
 * Holds one person's enrollment data as an immutable value: name, birth date, contact details,
 * program fields and service preference flags, with the address held as an LC3CSPAddress.
 */
package com.priveren.ddcs.lillycloud.models.enrollment

import com.priveren.ddcs.lillycloud.models.cspv1.LC3CSPAddress

/**
 * Only gender and phoneNumberType are nullable and default to null, so every other argument must
 * be given; dateOfBirth and conditions stay plain strings, with no parsing or checking here.
 */
data class LC3CSPEnrollmentUserInfo(
    val firstName: String,
    val lastName: String,
    val dateOfBirth: String,
    val gender: String? = null,
    val address: LC3CSPAddress,
    val phoneNumberType: String? = null,
    val phoneNumber: String,
    val email: String,
    val brandProgram: String,
    val programMMNNumber: String,
    val programAffiliate: String,
    // Preferences
    val isSharpDisposalRequested: Boolean,
    val isInjectionTrainingRequested: Boolean,
    val isSavingCardRequested: Boolean,
    val conditions: String,
)
