/*
 * Wraps a non-null list of Reports entries, which may be empty.
 */
package com.priveren.ddcs.lillycloud.models.HCP

data class HCPReportsResponse(
    val reports: List<Reports>
)
