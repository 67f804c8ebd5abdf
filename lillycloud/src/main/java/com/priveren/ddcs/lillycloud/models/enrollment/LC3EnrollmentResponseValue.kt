/*
 * Carries the enrollment message and its list of status entries; both are non-nullable.
 */
package com.priveren.ddcs.lillycloud.models.enrollment

data class LC3EnrollmentResponseValue(val message: String, val status: List<LC3EnrollmentResponseStatus>)
