package com.priveren.ddcs.lillycloud.models.externaldata

import com.priveren.ddcs.lillycloud.DataString
import java.time.Instant
import kotlin.jvm.Transient

/**
 * A retrieved external activity data entry
 */
data class RetrievedLC3ExternalDataResult<T>(
    val id: String,
    val personId: String,
    @DataString  var activityData: String? = null,
    @Transient var parsedActivityData: T? = null,
    val updatedAt: Instant
)
