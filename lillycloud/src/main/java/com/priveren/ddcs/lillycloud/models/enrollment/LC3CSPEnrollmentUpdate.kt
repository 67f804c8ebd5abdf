/*
 * Wraps one required LC3CSPEnrollmentUpdateUserInfo, shaped like LC3CSPEnrollmentRequest but with
 * the update user-info type.
 */
package com.priveren.ddcs.lillycloud.models.enrollment

data class LC3CSPEnrollmentUpdate(
    val userInfo: LC3CSPEnrollmentUpdateUserInfo
)
