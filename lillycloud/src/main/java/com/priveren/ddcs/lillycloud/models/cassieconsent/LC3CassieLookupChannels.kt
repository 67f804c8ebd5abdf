/*
 * Moshi-mapped lookup request: a required MethodType string plus optional LookupParameters, which
 * default to null when callers leave them out.
 */
package com.priveren.ddcs.lillycloud.models.cassieconsent

import com.squareup.moshi.Json

data class LC3CassieLookupChannels(
    @Json(name = "MethodType")
    val methodType: String,
    @Json(name = "LookupParameters")
    val lookupParameters: LC3CassieLookupChannelsParameters? = null
)
