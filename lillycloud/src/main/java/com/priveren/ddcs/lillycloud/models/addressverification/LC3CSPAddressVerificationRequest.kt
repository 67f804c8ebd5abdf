package com.priveren.ddcs.lillycloud.models.addressverification

import com.priveren.ddcs.lillycloud.models.cspv1.LC3CSPAddress

/**
 * Use this data class to build the request for address verification.
 * @property address the address to verify.
 */
data class LC3CSPAddressVerificationRequest(
    val address: LC3CSPAddress
)
