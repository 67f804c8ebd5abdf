/*
 * Holds the receipt, contact, product, address and shipping-status details of a successful order.
 */
package com.priveren.ddcs.lillycloud.models.cspv1

/**
 * Each property is a nullable var defaulting to null, so an instance can be created empty and
 * filled field by field.
 */
data class LC3SharpsOrderSuccessResponse(
    var receiptNumber: Int? = null,
    var companyCode: String? = null,
    var name: String? = null,
    var email: String? = null,
    var phone: String? = null,
    var productSkuCode: String? = null,
    var address: LC3SharpsOrderSuccessAddress? = null,
    var attention: String? = null,
    var shippingStatusId: Int? = null,
    var shippingStatus: String? = null,
    var receivedAt: String? = null,
    var manifestShippingStatusDate: String? = null,
    var addressValid: Boolean? = null
)
