/*
 * Contact and address details for a sharps order; every field is required and mutable.
 */
package com.priveren.ddcs.lillycloud.models

data class LC3SharpsOrder (
    var firstName: String,
    var lastName: String,
    var email: String,
    var phone: String,
    var address: LC3CSPAddress,
)
