package com.priveren.ddcs.lillycloud.models.lc3fhir

import com.priveren.ddcs.lillycloud.models.LC3Identifier

/**
 * This is common struct to use in writing FHIR, following the FHIR Reference structure.
 *
 *  A reference from one resource to another.
 */
data class LC3FHIRReference(
    var display: String? = null,
    var reference: String? = null,
    var identifier: LC3Identifier? = null,
    var type: String? = null
)
