/*
 * Holds an integer receipt number; the shipping status and both date fields stay plain strings.
 */
package com.priveren.ddcs.lillycloud.models.v2.sharpsorder

data class CSPSharpsOrderResponse (
  val receiptNumber: Int,
  val shippingStatus: String,
  val receivedAt: String,
  val manifestShippingStatusDate: String
)
