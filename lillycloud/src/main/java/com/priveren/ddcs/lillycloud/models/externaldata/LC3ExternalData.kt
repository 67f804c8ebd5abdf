/*
 * Pairs an id with raw activity data text and a mutable parsed value of type T.
 */
package com.priveren.ddcs.lillycloud.models.externaldata

import com.priveren.ddcs.lillycloud.DataString

data class LC3ExternalData<T>(
    val id: String,
    @DataString var activityData: String? = null,
    @Transient
    var parsedActivityData: T? = null
)
