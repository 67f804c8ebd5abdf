/*
 * Holds a copay card number plus three fields that Moshi maps from the RxBIN, RxPCN and RxGroup
 * JSON keys.
 */
package com.priveren.ddcs.lillycloud.models.v2.savingscard

import com.squareup.moshi.Json

data class CopayCard(
    val copayCardNumber: String,
    @Json(name = "RxBIN") val rXBin: String,
    @Json(name = "RxPCN") val rXPcn: String,
    @Json(name = "RxGroup") val rXGroup: String
)
