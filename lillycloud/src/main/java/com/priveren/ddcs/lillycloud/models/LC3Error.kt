package com.priveren.ddcs.lillycloud.models

/**
 * The error body the LC3 server answers with, e.g.
 * {"statusCode":401,"errorCode":10009,"message":"..","details":{"reasonCode":..,"reasonMessage":..}}.
 */
data class LC3Error(
    val statusCode: Int?,
    val errorCode: Int?,
    val message: String?,
    val details: LC3ErrorDetails?
)
