/*
 * Moshi-mapped holder for a channel's ID, type and parent ID, each nullable and null by default.
 */
package com.priveren.ddcs.lillycloud.models.cassieconsent

import com.squareup.moshi.Json

data class LC3CassieChannel(
    @Json(name = "ChannelID") val channelId: Int? = null,
    @Json(name = "ChannelType") val channelType: String? = null,
    @Json(name = "ParentID") val parentId: Int? = null,
)
