/*
 * Wraps a list of ExternalDataPostSuccessId entries, each carrying only an id string.
 */
package com.priveren.ddcs.lillycloud.models.externaldata

data class ExternalDataPostFullSuccessResponse(
    val results: List<ExternalDataPostSuccessId>
)
