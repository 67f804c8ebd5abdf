/*
 * Holds one device event record in mutable nullable fields that all default to null, so an
 * instance can start empty and be filled in later.
 */
package com.priveren.ddcs.lillycloud.models

import com.priveren.ddcs.lillycloud.DataString
import com.priveren.ddcs.lillycloud.enums.ResourceType
import com.priveren.ddcs.lillycloud.models.supportinginformation.LC3Quantity
import java.time.Instant

/**
 * T types only parsedDetails, which sits beside the raw details string and is marked transient, so
 * serializers that honor that flag leave it out.
 */
data class LC3MedicalDeviceEvent<T>(
    var resourceType: ResourceType? = null,
    var code: LC3MedicalDeviceEventCode? = null,
    var effectiveDateTime: Instant? = null,
    var effectiveTimeOffsetMinutes: Int? = null,
    var issued: Instant? = null,
    var issuedOffsetMinutes: Int? = null,
    @DataString var details: String? = null,
    var clientIdentifier: LC3Identifier? = null,
    var valueQuantity: LC3Quantity? = null,
    var valueString: String? = null,
    @Transient
    var parsedDetails: T? = null
)
