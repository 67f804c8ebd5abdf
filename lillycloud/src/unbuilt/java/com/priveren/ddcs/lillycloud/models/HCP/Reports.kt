/*
 * One report entry; dates and status are kept as non-null strings, not parsed types.
 */
package com.priveren.ddcs.lillycloud.models.HCP

data class Reports(
    val id: String,
    val reportKey: String,
    val reportVersion: String,
    val startDate: String,
    val endDate: String,
    val requestedDate: String,
    val status: String,
)
