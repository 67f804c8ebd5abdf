/*
 * Holds the reports returned in a response; the list is non-null.
 */
package com.priveren.ddcs.lillycloud.models.HCP

data class HCPReportsResponse(
    val reports: List<Reports>,
)
