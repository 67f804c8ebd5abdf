/*
 * Carries an LC3CSPEnrollmentInfo that may be null, so readers must check for null before reading
 * brandProgram.
 */
package com.priveren.ddcs.lillycloud.models.enrollment

data class LC3CSPEnrollmentStatusRequest(
    val enrollmentInfo: LC3CSPEnrollmentInfo?
)
