/*
 * Names a report by key and version; either may be null.
 */
package com.priveren.ddcs.lillycloud.models.HCP

data class HCPCreateReportRequest(

    val reportKey: String?,
    val reportVersion: String?,
)
