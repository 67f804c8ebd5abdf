/*
 * Carries the integer ChannelID that Moshi writes inside a channels lookup's LookupParameters.
 */
package com.priveren.ddcs.lillycloud.models.cassieconsent

import com.squareup.moshi.Json

data class LC3CassieLookupChannelsParameters(
    @Json(name = "ChannelID")
    val channelId: Int
)
