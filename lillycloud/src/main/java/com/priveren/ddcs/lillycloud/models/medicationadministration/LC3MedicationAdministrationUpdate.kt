/*
 * Holds a medication administration update in which every field is nullable and defaults to null,
 * so any subset of fields can be set. Moshi maps the JSON key device to devices.
 */
package com.priveren.ddcs.lillycloud.models.medicationadministration

import com.priveren.ddcs.lillycloud.DataString
import com.priveren.ddcs.lillycloud.enums.LC3MedicationAdministrationStatus
import com.priveren.ddcs.lillycloud.models.LC3Code
import com.squareup.moshi.Json
import java.time.Instant

/**
 * parsedSupportingInformation has type M and is marked transient, so Moshi leaves it out of JSON
 * and it stays only in memory next to the raw supportingInformation string. originalValue holds
 * another update with the same M.
 */
data class LC3MedicationAdministrationUpdate<M>(
    var resourceType: String? = null,
    var medicationCodeableConcept: LC3Code? = null,
    var effectiveDateTime: Instant? = null,
    var effectiveTimeOffsetMinutes: Int? = null,
    var issued: Instant? = null,
    var issuedOffsetMinutes: Int? = null,
    var prescription: LC3Prescription? = null,
    var dosage: LC3Dosage? = null,
    var notGiven: Boolean? = null,
    var userModified: Boolean? = null,
    var userDeleted: Boolean? = null,
    var logBookEntryId: String? = null,
    @Json(name = "device") var devices: List<LC3MedAdministrationDeviceIdentifier>? = null,
    @DataString var supportingInformation: String? = null,
    @Transient var parsedSupportingInformation: M? = null,
    var status: LC3MedicationAdministrationStatus? = null,
    var updatedAt: Instant? = null,
    var originalValue: LC3MedicationAdministrationUpdate<M>? = null
)
