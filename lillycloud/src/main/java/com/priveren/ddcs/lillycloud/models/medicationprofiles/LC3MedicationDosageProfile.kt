/*
 * Holds one medication dosage profile as an immutable value, linking a product, a condition,
 * reminder settings, setup date with its offset in minutes, user edit flags and identifiers.
 */
package com.priveren.ddcs.lillycloud.models.medicationprofiles

import com.priveren.ddcs.lillycloud.enums.LC3DosageLogType
import com.priveren.ddcs.lillycloud.enums.LC3ReminderType
import com.priveren.ddcs.lillycloud.models.LC3Identifier

/**
 * Every property is nullable and defaults to null, so any subset can be supplied and absent fields
 * stay null; equality and copy() cover all fifteen properties.
 */
data class LC3MedicationDosageProfile(
    val resourceType: String? = null,
    val product: LC3Product? = null,
    val condition: LC3MedicationProfileCondition? = null,
    val reminderTime: String? = null,
    val reminderType: LC3ReminderType? = null,
    val dosageLogType: LC3DosageLogType? = null,
    val subProductId: String? = null,
    val subProductName: String? = null,
    val dosageSetupDate: String? = null,
    val dosageSetupDateOffsetMinutes: Int? = null,
    val userDeleted: Boolean? = null,
    val userModified: Boolean? = null,
    val identifier: List<LC3Identifier>? = null,
    val id: String? = null,
    val remindMeBeforeDays: Int? = null
)
