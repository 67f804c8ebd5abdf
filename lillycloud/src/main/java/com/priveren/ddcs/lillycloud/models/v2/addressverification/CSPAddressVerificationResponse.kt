/*
 * Holds a verification result: a success flag, a message and suggested addresses.
 */
package com.priveren.ddcs.lillycloud.models.v2.addressverification

data class CSPAddressVerificationResponse(
    val success : Boolean,
    val message : String,
    val suggestions : List<CSPVerificationAddress>

)
