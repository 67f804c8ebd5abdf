/*
 * Carries a required email address plus optional locale and workflow strings as one value.
 */
package com.priveren.ddcs.lillycloud.models.user

data class LC3EmailVerification(
    val email: String,
    val locale: String?,
    val workflow: String?
)
