package com.priveren.ddcs.lillycloud.models.savingscard

/**
 * Represents a copay card with relevant information.
 *
 * @property copayCardNumber The copay card number.
 * @property RxBIN The RxBIN.
 * @property RxPCN The RxPCN (Pharmacy processor control number).
 * @property RxGroup The RxGroup (Pharmacy Group Number).
 */
data class LC3CSPCopayCard(
    val copayCardNumber: String?,
    val RxBIN: String?,
    val RxPCN: String?,
    val RxGroup: String?
)
