/*
 * Models an update to a medication dosage profile, nesting a product and a condition. Every field
 * is nullable and defaults to null, so an instance can be built with any subset of fields set.
 */
package com.priveren.ddcs.lillycloud.models.medicationprofiles

import com.priveren.ddcs.lillycloud.enums.LC3DosageLogType
import com.priveren.ddcs.lillycloud.enums.LC3ReminderType

/**
 * As a data class, its equals, hashCode, copy and toString cover all thirteen constructor
 * properties.
 */
data class LC3MedicationDosageProfileUpdate(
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
    val remindMeBeforeDays: Int? = null,
)
