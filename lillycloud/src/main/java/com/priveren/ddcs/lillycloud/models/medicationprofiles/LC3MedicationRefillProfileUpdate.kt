/*
 * Holds the optional fields of a medication refill profile update, with each date kept as a String
 * beside its own minutes offset.
 */
package com.priveren.ddcs.lillycloud.models.medicationprofiles

import com.priveren.ddcs.lillycloud.enums.LC3ReminderType

/**
 * All sixteen properties are nullable and default to null, except lastRefillOffsetMinutes, which
 * defaults to 120; equals, hashCode and copy cover every property.
 */
data class LC3MedicationRefillProfileUpdate(
    val resourceType: String? = null,
    val product: LC3Product? = null,
    val reminderType: LC3ReminderType? = null,
    val reminderTime: String? = null,
    val remindMeBeforeDays: Int? = null,
    val refillDuration: Int? = null,
    val refillDurationUnit: String? = null,
    val lastRefill: String? = null,
    val lastRefillUnit: String? = null,
    val lastRefillOffsetMinutes: Int? = 120,
    val refillEndDate: String? = null,
    val refillEndDateOffsetMinutes: Int? = null,
    val refillSetupDate: String? = null,
    val refillSetupDateOffsetMinutes: Int? = null,
    val userDeleted: Boolean? = null,
    val userModified: Boolean? = null
)
