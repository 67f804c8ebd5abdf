/*
 * Wraps one required LC3CSPEnrollmentUserInfo; since it has no default, every instance must supply
 * it.
 */
package com.priveren.ddcs.lillycloud.models.enrollment

data class LC3CSPEnrollmentRequest(
    val userInfo: LC3CSPEnrollmentUserInfo
)
