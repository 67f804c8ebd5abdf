/*
 * Holds a report key and version, either of which may be null.
 */
package com.priveren.ddcs.lillycloud.models.HCP

data class HCPCreateReportRequest(
    val reportKey: String?,
    val reportVersion: String?
)
