/*
 * Models a condition record as an immutable value; every field is nullable and defaults to null,
 * so any of them may be absent.
 */
package com.priveren.ddcs.lillycloud.models.conditions

import com.priveren.ddcs.lillycloud.enums.ResourceType
import com.priveren.ddcs.lillycloud.models.LC3Identifier
import com.priveren.ddcs.lillycloud.models.lc3fhir.LC3FHIRCodableConcept
import java.time.Instant

/**
 * The recorded time is kept as an Instant, and its offset is stored separately in
 * recordedDateOffsetMinutes.
 */
data class LC3Condition(
    val resourceType: ResourceType? = null,
    val id: String? = null,
    val subject: LC3Subject? = null,
    val identifier: List<LC3Identifier>? = null,
    val clinicalStatus: LC3ConditionClinicalStatus? = null,
    val code: LC3FHIRCodableConcept? = null,
    val recordedDate: Instant? = null,
    val recordedDateOffsetMinutes: Int? = null,
    val userDeleted: Boolean? = null,
)
