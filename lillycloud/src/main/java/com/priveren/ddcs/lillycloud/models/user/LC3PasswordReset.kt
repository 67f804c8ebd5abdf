/*
 * Pairs a required email address with a required workflow string as one immutable value.
 */
package com.priveren.ddcs.lillycloud.models.user

data class LC3PasswordReset(
    val email: String,
    val workflow: String
)
