/*
 * Holds an outcome: a success flag, a required resource and an optional description.
 */
package com.priveren.ddcs.lillycloud.models.v2.enrollment

data class CSPStatus(
    val success: Boolean,
    val description: String? = null,
    val resource: String,
)
