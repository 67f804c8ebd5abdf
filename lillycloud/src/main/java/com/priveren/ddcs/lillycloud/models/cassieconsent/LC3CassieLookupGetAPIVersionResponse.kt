/*
 * Moshi maps the JSON Result string here, kept nullable so an absent value still decodes.
 */
package com.priveren.ddcs.lillycloud.models.cassieconsent

import com.squareup.moshi.Json

data class LC3CassieLookupGetAPIVersionResponse(
    @Json(name = "Result")
    val result: String?
)
