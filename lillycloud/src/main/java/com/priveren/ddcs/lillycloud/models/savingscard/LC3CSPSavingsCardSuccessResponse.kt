package com.priveren.ddcs.lillycloud.models.savingscard

/**
 * Data class representing a success response for obtaining saving card information.
 *
 * @property message The response message.
 * @property copayCard The information about the copay card.
 */
data class LC3CSPSavingsCardSuccessResponse(
    val message: String?,
    val copayCard: LC3CSPCopayCard?
)
