/*
 * Wraps a list of ExternalDataCreationStatus entries, each pairing a code with a result.
 */
package com.priveren.ddcs.lillycloud.models.externaldata

data class ExternalDataPostPartialSuccessResponse(
    val results: List<ExternalDataCreationStatus>
)
