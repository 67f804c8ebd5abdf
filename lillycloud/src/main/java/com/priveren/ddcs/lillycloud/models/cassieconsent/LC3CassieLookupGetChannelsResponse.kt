/*
 * Wraps the Channels JSON array as a nullable list of LC3CassieChannel entries.
 */
package com.priveren.ddcs.lillycloud.models.cassieconsent

import com.squareup.moshi.Json

data class LC3CassieLookupGetChannelsResponse(
    @Json(name = "Channels")
    val channels: List<LC3CassieChannel>?
)
