/*
 * Pairs an optional message with an optional LC3CSPCopayCard; either may be null.
 */
package com.priveren.ddcs.lillycloud.models.cspv1

import com.priveren.ddcs.lillycloud.models.savingscard.LC3CSPCopayCard

data class LC3CSPHipaaResponse(
    val message: String?,
    val copayCard: LC3CSPCopayCard?
)
