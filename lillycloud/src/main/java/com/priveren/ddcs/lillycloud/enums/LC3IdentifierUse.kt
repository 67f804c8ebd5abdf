/*
 * Lists identifier use values for Moshi JSON mapping, each under its lowercase @Json name.
 */
package com.priveren.ddcs.lillycloud.enums

import com.squareup.moshi.Json

enum class LC3IdentifierUse(private val value: String) {
    @Json(name = "usual")
    USUAL("usual"),

    @Json(name = "official")
    OFFICIAL("official"),

    @Json(name = "temp")
    TEMP("temp"),

    @Json(name = "secondary")
    SECONDARY("secondary"),

    @Json(name = "old")
    OLD("old"),
}
