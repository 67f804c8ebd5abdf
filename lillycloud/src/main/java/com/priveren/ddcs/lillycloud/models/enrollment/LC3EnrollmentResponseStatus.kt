/*
 * Holds one enrollment status entry; every field is nullable, and description defaults to null.
 */
package com.priveren.ddcs.lillycloud.models.enrollment

data class LC3EnrollmentResponseStatus(
    val success: Boolean?,
    val description: String? = null,
    val resource: String?
)
