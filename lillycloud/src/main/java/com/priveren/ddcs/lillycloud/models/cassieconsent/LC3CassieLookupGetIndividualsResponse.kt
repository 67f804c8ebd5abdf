/*
 * Wraps the Individuals JSON array as a nullable list of LC3CassieIndividuals entries.
 */
package com.priveren.ddcs.lillycloud.models.cassieconsent

import com.squareup.moshi.Json

data class LC3CassieLookupGetIndividualsResponse(
    @Json(name = "Individuals")
    val individuals: List<LC3CassieIndividuals>?
)
