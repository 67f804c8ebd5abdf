/*
 * Bundles a first and last name, email, phone and a CSPAddress into one immutable value.
 */
package com.priveren.ddcs.lillycloud.models.v2.sharpsorder

import com.priveren.ddcs.lillycloud.models.v2.CSPAddress

data class CSPSharpsOrderRequest (
  val firstName: String,
  val lastName: String,
  val email: String,
  val phone: String,
  val address: CSPAddress
)
