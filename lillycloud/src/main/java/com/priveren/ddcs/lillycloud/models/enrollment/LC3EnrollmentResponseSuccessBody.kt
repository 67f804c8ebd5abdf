/*
 * Wraps a successful enrollment response around its single required value.
 */
package com.priveren.ddcs.lillycloud.models.enrollment

data class LC3EnrollmentResponseSuccessBody(
    val value: LC3EnrollmentResponseValue
)
