/*
 * Pairs an optional dose quantity with an optional coded method, both null by default.
 */
package com.priveren.ddcs.lillycloud.models

import com.priveren.ddcs.lillycloud.models.lc3fhir.LC3FHIRCodableConcept

data class LC3Dosage(
    var dose: LC3Quantity? = null,
    var method: LC3FHIRCodableConcept? = null
)
