/*
 * Holds one non-null id string, the element type of the full-success results list.
 */
package com.priveren.ddcs.lillycloud.models.externaldata

data class ExternalDataPostSuccessId(
    val id: String
)
