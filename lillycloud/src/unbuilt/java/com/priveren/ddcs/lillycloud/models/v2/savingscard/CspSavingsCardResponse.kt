/*
 * Both fields are nullable, so callers must handle a missing message or copay card.
 */
package com.priveren.ddcs.lillycloud.models.v2.savingscard

data class CspSavingsCardResponse(
    val message: String?,
    val copayCard: CopayCard?
)
