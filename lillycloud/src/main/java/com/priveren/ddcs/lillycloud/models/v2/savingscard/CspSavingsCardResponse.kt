/*
 * Response that wraps the single copay card returned for a savings card.
 */
package com.priveren.ddcs.lillycloud.models.v2.savingscard

data class CspSavingsCardResponse (val copayCard: CopayCard)
