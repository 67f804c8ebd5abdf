/*
 * Pairs an integer status code with the detailed creation result for one item.
 */
package com.priveren.ddcs.lillycloud.models.externaldata

data class ExternalDataCreationStatus(
    val statusCode: Int,
    val result: ExternalDataCreationStatusResult
)
