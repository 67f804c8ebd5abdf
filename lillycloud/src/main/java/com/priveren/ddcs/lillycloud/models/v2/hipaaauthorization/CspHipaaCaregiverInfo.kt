/*
 * Holds a caregiver email and phone; each is optional and defaults to null.
 */
package com.priveren.ddcs.lillycloud.models.v2.hipaaauthorization

data class CspHipaaCaregiverInfo(
    val email: String? = null,
    val phone: String? = null
)
