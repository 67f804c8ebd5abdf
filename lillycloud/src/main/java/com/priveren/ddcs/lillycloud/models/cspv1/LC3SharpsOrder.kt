/*
 * Holds a person's name, email, phone and nested LC3CSPAddress, all reassignable after
 * construction.
 */
package com.priveren.ddcs.lillycloud.models.cspv1

data class LC3SharpsOrder(
    var firstName: String,
    var lastName: String,
    var email: String,
    var phone: String,
    var address: LC3CSPAddress,
)
