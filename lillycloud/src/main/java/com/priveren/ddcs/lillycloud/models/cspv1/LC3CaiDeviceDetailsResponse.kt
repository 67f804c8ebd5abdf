/*
 * Immutable value holder pairing a private key with a token string; equality compares both values.
 */
package com.priveren.ddcs.lillycloud.models.cspv1

data class LC3CaiDeviceDetailsResponse(
    val privateKey: String,
    val mmaToken: String
)
