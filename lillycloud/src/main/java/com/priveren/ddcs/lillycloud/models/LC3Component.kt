/*
 * Mutable holder whose fields are all nullable and default to null, so an empty instance can be
 * built and filled in later.
 */
package com.priveren.ddcs.lillycloud.models

import com.priveren.ddcs.lillycloud.enums.LC3Trend
import com.priveren.ddcs.lillycloud.models.lc3fhir.LC3FHIRCodableConcept
import com.priveren.ddcs.lillycloud.models.supportinginformation.LC3Quantity
import java.time.Instant

/**
 * Fields are var, so changing one alters equals and hashCode; avoid mutating instances used as map
 * or set keys.
 */
data class LC3Component(
    var code: LC3FHIRCodableConcept? = null,
    var interpretation: LC3FHIRCodableConcept? = null,
    var trend: LC3Trend? = null,
    var transmitterTicks: Int? = null,
    var cgmLastCalibration: Instant? = null,
    var valueQuantity: LC3Quantity? = null,
    var valueString: String? = null
)
