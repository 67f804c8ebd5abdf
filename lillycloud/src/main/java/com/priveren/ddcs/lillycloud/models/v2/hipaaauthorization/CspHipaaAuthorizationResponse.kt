/*
 * Pairs a required message with a copay card that may be null.
 */
package com.priveren.ddcs.lillycloud.models.v2.hipaaauthorization

import com.priveren.ddcs.lillycloud.models.v2.savingscard.CopayCard

data class CspHipaaAuthorizationResponse(
    val message: String,
    val copayCard: CopayCard?
)
