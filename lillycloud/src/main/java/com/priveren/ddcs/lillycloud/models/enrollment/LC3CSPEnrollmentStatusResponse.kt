/*
 * Reports enrollment as a nullable Boolean, so callers must handle null separately from true and
 * false.
 */
package com.priveren.ddcs.lillycloud.models.enrollment

data class LC3CSPEnrollmentStatusResponse(
    val enrolled: Boolean?
)
