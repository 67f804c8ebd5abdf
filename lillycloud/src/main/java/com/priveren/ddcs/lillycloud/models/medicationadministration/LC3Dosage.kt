/*
 * Groups an optional dose quantity with coded method and site concepts.
 */
package com.priveren.ddcs.lillycloud.models.medicationadministration

import com.priveren.ddcs.lillycloud.models.lc3fhir.LC3FHIRCodableConcept
import com.priveren.ddcs.lillycloud.models.supportinginformation.LC3Quantity

/**
 * All three fields default to null, so LC3Dosage() is valid.
 */
data class LC3Dosage(
    var dose: LC3Quantity? = null,
    var method: LC3FHIRCodableConcept? = null,
    var site: LC3FHIRCodableConcept? = null
)
