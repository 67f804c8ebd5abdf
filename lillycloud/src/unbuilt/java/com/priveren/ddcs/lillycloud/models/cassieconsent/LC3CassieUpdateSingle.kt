/*
 * Moshi maps a required method type string and nested lookup parameters to capitalized JSON keys.
 */
package com.priveren.ddcs.lillycloud.models.cassieconsent

import com.squareup.moshi.Json

internal data class LC3CassieUpdateSingle(
    @Json(name = "MethodType")
    val methodType: String,
    @Json(name = "LookupParameters")
    val lookupParameters: LC3CassieUpdateSingleParameters
)
