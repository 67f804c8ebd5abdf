/*
 * Holds three nullable, mutable slots (full success, partial success and an update flag) that
 * callers fill as needed.
 */
package com.priveren.ddcs.lillycloud.models.externaldata

data class LC3ExternalDataResponse(
    var fullSuccessResponse: ExternalDataPostFullSuccessResponse? = null,
    var partialSuccessResponse: ExternalDataPostPartialSuccessResponse? = null,
    var updateSuccess: Boolean? = null
)
