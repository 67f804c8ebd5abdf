/*
 * Wraps a list of consent records under the results key.
 */
package com.priveren.ddcs.lillycloud.models

data class LC3GetConsentsResponse(
    val results: List<LC3GetConsentResponseBody>
)
