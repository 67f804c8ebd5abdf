/*
 * Moshi reads the JSON "Result" key into result, which is null when the key is absent.
 */
package com.priveren.ddcs.lillycloud.models.cassieconsent

import com.squareup.moshi.Json

internal data class LC3CassieUpdateSingleResponse(
    @Json(name = "Result")
    val result: String?
)
