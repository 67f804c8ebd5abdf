/*
 * Holds one medication refill reminder setup as an immutable data class whose fields are all
 * nullable and default to null, except lastRefillOffsetMinutes, which defaults to 120.
 */
package com.priveren.ddcs.lillycloud.models.medicationprofiles

import com.priveren.ddcs.lillycloud.enums.LC3ReminderType
import com.priveren.ddcs.lillycloud.models.LC3Identifier

/**
 * Being a data class, equality, hashCode and copy cover every constructor property, so two
 * profiles differing only in identifier are unequal.
 */
data class LC3MedicationRefillProfile(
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
    val userModified: Boolean? = null,
    val identifier: List<LC3Identifier>? = null,
    val id: String? = null
)
