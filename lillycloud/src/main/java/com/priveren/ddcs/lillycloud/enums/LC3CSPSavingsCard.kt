/*
 * Lists the savings-card actions, each mapped by Moshi to its lowercase JSON name.
 */
package com.priveren.ddcs.lillycloud.enums

import com.squareup.moshi.Json

enum class LC3CSPSavingsCard(var value: String?) {
    @Json(name = "create")
    CREATE("create"),
    @Json(name = "search")
    SEARCH("search"),}
