package com.priveren.ddcs.lillycloud.models.medicationrequests

import com.priveren.ddcs.lillycloud.models.LC3Code
import com.priveren.ddcs.lillycloud.models.LC3Identifier
import com.priveren.ddcs.lillycloud.models.supportinginformation.LC3SupportingInformation
import com.squareup.moshi.Json
import java.time.Instant

/**
 * Medication Request Object
 *
 * This object represent LC3MedicationRequest
 *
 * @param authoredOnOffsetMinutes: holds offset of authoredOn in minutes
 * @param dosageInstructions: serialized as "dosageInstruction"
 * @param logBookEntryId: this one is for logbook entry id
 * @param identifiers: serialized as "identifier"
 *
 */
data class LC3MedicationRequest<O, M, R>(
    var resourceType: String? = null,
    var medicationCodeableConcept: LC3Code? = null,
    var authoredOn: Instant? = null,
    var authoredOnOffsetMinutes: Int? = null,
    var basedOn: LC3BasedOn? = null,
    @Json(name = "dosageInstruction")
    var dosageInstructions: List<LC3DosageInstruction>? = null,
    var logBookEntryId: String? = null,
    var supportingInformation: LC3SupportingInformation<O, M, R>? = null,
    @Json(name = "identifier")
    var identifiers: List<LC3Identifier>? = null,
)
