/*
 * Holds one required brand program string as an immutable value with generated equality and copy.
 */
package com.priveren.ddcs.lillycloud.models.enrollment

data class LC3CSPEnrollmentInfo(
    val brandProgram: String
)
