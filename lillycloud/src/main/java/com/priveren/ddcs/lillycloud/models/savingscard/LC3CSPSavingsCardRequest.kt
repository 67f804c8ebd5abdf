package com.priveren.ddcs.lillycloud.models.savingscard

import com.priveren.ddcs.lillycloud.enums.LC3CSPSavingsCard

/**
 * Data class representing the request parameters for obtaining saving card information.
 *
 * @property brandProgram The brand program identifier.
 * @property action The action related to the saving card.
 * @property email The optional email address.
 * @property phoneNumber The optional phone number.
 */
data class LC3CSPSavingsCardRequest(
    val brandProgram: String,
    val action: LC3CSPSavingsCard,
    val email: String? = null,
    val phoneNumber: String? = null
)
