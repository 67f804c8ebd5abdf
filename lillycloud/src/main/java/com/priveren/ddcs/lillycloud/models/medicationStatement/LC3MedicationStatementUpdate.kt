/*
 * Bundles optional medication statement fields into one mutable data class.
 */
package com.priveren.ddcs.lillycloud.models.medicationStatement

import com.priveren.ddcs.lillycloud.enums.LC3MedicationStatementStatus
import com.priveren.ddcs.lillycloud.models.lc3fhir.LC3FHIRCodableConcept
import com.priveren.ddcs.lillycloud.models.lc3fhir.LC3FHIRReference

/**
 * Every property defaults to null, so callers name only the fields they set; java.time.Instant
 * holds no zone offset, so each Instant has its own offset-in-minutes Int beside it.
 */
data class LC3MedicationStatementUpdate (
    var status: LC3MedicationStatementStatus? = null,
    var reasonReference: MutableList<LC3FHIRReference>? = null,
    var medicationCodeableConcept: LC3FHIRCodableConcept? = null,
    var dateAsserted: java.time.Instant? = null,
    var dateAssertedOffsetMinutes: Int? = null,
    var effectiveDateTime: java.time.Instant? = null,
    var effectiveDateTimeOffsetMinutes: Int? = null,
    var effectivePeriod: LC3Period? = null
)
