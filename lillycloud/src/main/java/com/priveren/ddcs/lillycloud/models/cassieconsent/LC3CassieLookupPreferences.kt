/*
 * Moshi-mapped preferences lookup request: a required MethodType string and optional
 * LookupParameters that default to null.
 */
package com.priveren.ddcs.lillycloud.models.cassieconsent

import com.squareup.moshi.Json

data class LC3CassieLookupPreferences(
    @Json(name = "MethodType")
    val methodType: String,
    @Json(name = "LookupParameters")
    val lookupParameters: LC3CassieLookupPreferencesParameters? = null
)
