/*
 * Wraps exactly one non-null LC3CSPAddress, with no other fields.
 */
package com.priveren.ddcs.lillycloud.models.cspv1

data class LC3CSPEnrollmentAddressResponse(
    val address: LC3CSPAddress
)
