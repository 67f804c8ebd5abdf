package com.priveren.ddcs.lillycloud.models.externaldata

import com.priveren.ddcs.lillycloud.models.LC3Meta

/**
 * The results (meta and list of retrieved LC3ExternalDataResults) for retrieved external data
 */
data class LC3ExternalDataResults<T>(val meta: LC3Meta, val results: List<RetrievedLC3ExternalDataResult<T>>)
