/*
 * Holds optional creation details for one item; each field defaults to null when absent.
 */
package com.priveren.ddcs.lillycloud.models.externaldata

data class ExternalDataCreationStatusResult(
    val id: String? = null,
    val statusCode: Int? = null,
    val error: String? = null,
    val message: String? = null,
    val errorCode: Int? = null
)
