/*
 * Holds a card number and group number; each is optional and defaults to null.
 */
package com.priveren.ddcs.lillycloud.models.v2.hipaaauthorization

data class CspHipaaCopayCardRequest(
    val cardNumber: String? = null,
    val groupNumber: String? = null
)
