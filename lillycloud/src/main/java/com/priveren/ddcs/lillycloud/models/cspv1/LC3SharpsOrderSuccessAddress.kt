/*
 * Holds one mutable postal address as plain string fields, with equality based on their values.
 */
package com.priveren.ddcs.lillycloud.models.cspv1

/**
 * Only street2 and fullAddress accept null and default to it, so callers may leave them out.
 */
data class LC3SharpsOrderSuccessAddress(var street1: String,
                                        var street2: String? = null,
                                        var fullAddress: String? = null,
                                        var city: String,
                                        var state: String,
                                        var zip: String
)
