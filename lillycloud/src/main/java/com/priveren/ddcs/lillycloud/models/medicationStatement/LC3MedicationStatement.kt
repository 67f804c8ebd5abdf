/*
 * Holds one medication statement as a mutable data class; every field is nullable and defaults to
 * null, so an instance can start empty and be filled field by field.
 */
package com.priveren.ddcs.lillycloud.models.medicationStatement

import androidx.annotation.Size
import com.priveren.ddcs.lillycloud.enums.LC3MedicationStatementStatus
import com.priveren.ddcs.lillycloud.models.LC3Identifier
import com.priveren.ddcs.lillycloud.models.lc3fhir.LC3FHIRCodableConcept
import com.priveren.ddcs.lillycloud.models.lc3fhir.LC3FHIRReference
import java.time.Instant

/**
 * The Size annotation on identifier is a lint hint only and is not checked at runtime; Instant
 * carries no offset, so each Instant field has a paired Int field.
 */
data class LC3MedicationStatement(
    var id: String? = null,

    @Size(min = 1, max = 1)
    var identifier: List<LC3Identifier>? = null,

    var status: LC3MedicationStatementStatus? = null,

    var subject: LC3Subject? = null,

    var reasonReference: List<LC3FHIRReference>? = null,

    var medicationCodeableConcept: LC3FHIRCodableConcept? = null,

    var dateAsserted: Instant? = null,

    var dateAssertedOffsetMinutes: Int? = null,

    var effectiveDateTime: Instant? = null,

    var effectiveDateTimeOffsetMinutes: Int? = null,

    var effectivePeriod: LC3Period? = null
)
