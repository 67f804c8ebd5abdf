/*
 * Postal address; street2 and country are optional and default to null.
 */
package com.priveren.ddcs.lillycloud.models.v2

data class CSPAddress(
  val street1: String,
  val street2: String? = null,
  val city: String,
  val state: String,
  val zip: String,
  val country: String? = null
)
