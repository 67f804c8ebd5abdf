package com.priveren.ddcs.lillycloud.models.observations

import com.priveren.ddcs.lillycloud.DataString
import com.priveren.ddcs.lillycloud.enums.LC3ObservationStatus
import com.priveren.ddcs.lillycloud.models.LC3Code
import com.priveren.ddcs.lillycloud.models.LC3Component
import com.priveren.ddcs.lillycloud.models.LC3Identifier
import com.priveren.ddcs.lillycloud.models.supportinginformation.LC3Quantity
import com.squareup.moshi.Json
import java.time.Instant
import kotlin.jvm.Transient

/**
 * An Observation instance as used in communication with the cloud server.
 */
data class LC3Observation<O>(
    var id: String? = null,
    val resourceType: String? = null,
    val code: LC3Code,
    val effectiveDateTime: Instant,
    val effectiveTimeOffsetMinutes: Int,
    val issued: Instant,
    val issuedOffsetMinutes: Int? = null,
    val userModified: Boolean? = null,
    val userDeleted: Boolean? = null,
    val logBookEntryId: String? = null,
    @DataString
    var details: String? = null,
    val device: LC3Device? = null,
    val valueQuantity: LC3Quantity? = null,
    val valueString: String? = null,
    @Json(name = "identifier")
    var identifiers: List<LC3Identifier>? = null,
    @Transient
    var parsedDetails: O? = null,
    @Json(name = "component")
    val components: List<LC3Component>? = null,
    @Json(name = "performer")
    val performers: List<LC3Performer>? = null,
    val originalValue: LC3Observation<O>? = null,
    val status: LC3ObservationStatus? = null,
    val updatedAt: Instant? = null,
    val partOf: List<LC3PartOf>? = null
)
