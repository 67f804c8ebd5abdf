package com.priveren.ddcs.lillycloud.models.externaldata

import kotlin.jvm.Transient

/**
 *  Holds new activity data as raw strings, with an optional parsed form that is not serialized.
 * @param activityData
 * @param parsedActivityData
 */
data class LC3NewActivityDataArray<T>(
    var activityData: List<String>? = null,
    @Transient var parsedActivityData: List<T>? = null
)
