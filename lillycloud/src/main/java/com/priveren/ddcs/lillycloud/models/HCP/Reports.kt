/*
 * Describes one report; every field, including dates and status, is a non-null String.
 */
package com.priveren.ddcs.lillycloud.models.HCP

data class Reports(
    val id: String,
    val reportKey: String,
    val reportVersion: String,
    val startDate: String,
    val endDate: String,
    val requestedDate: String,
    val status: String
)
