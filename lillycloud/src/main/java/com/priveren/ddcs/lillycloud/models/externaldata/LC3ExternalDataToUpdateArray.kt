package com.priveren.ddcs.lillycloud.models.externaldata

/**
 *  Holds the external data that is to be updated.
 * @param externalData
 */
data class LC3ExternalDataToUpdateArray<T>(var externalData: List<LC3ExternalData<T>>? = null)
