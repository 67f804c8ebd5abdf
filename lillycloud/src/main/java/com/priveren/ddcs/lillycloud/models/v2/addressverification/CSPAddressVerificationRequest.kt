/*
 * Pairs an address with an email to form one address verification request.
 */
package com.priveren.ddcs.lillycloud.models.v2.addressverification

import com.priveren.ddcs.lillycloud.models.v2.CSPAddress

data class CSPAddressVerificationRequest(
    val address : CSPAddress,
    val email : String
)
