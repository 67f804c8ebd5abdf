package com.priveren.ddcs.lillycloud.models.lc3fhir

import com.priveren.ddcs.lillycloud.models.observations.LC3Coding

/**
 * This is common struct to use in writing FHIR, following the FHIR CodeableConcept structure.
 */
data class LC3FHIRCodableConcept(
    var coding: List<LC3Coding>? = null,
    var text: String? = null
)
