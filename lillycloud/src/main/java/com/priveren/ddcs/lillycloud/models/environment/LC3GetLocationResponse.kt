/*
 * Pairs response metadata with location records whose parsed weather data is typed T.
 */
package com.priveren.ddcs.lillycloud.models.environment

import com.priveren.ddcs.lillycloud.models.LC3Meta

data class LC3GetLocationResponse<T>(
    val meta: LC3Meta? = null,
    val results: List<LC3EnvironmentLocation<T>>? = null
)
