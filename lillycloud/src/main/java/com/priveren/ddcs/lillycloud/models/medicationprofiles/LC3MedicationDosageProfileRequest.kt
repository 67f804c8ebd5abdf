package com.priveren.ddcs.lillycloud.models.medicationprofiles

import com.priveren.ddcs.lillycloud.enums.LC3DosageLogType
import com.priveren.ddcs.lillycloud.enums.LC3ReminderType
import com.priveren.ddcs.lillycloud.models.LC3Identifier

/**
 * Class that represents a LillyCloud Medication Dosage Profile Request.
 *
 * @param resourceType Resource type
 * @param product representing the product information
 * @param condition representing the condition information for the medication
 * @param reminderType Reminder type
 * @param reminderTime Reminder time for the medication
 * @param dosageLogType Dosage log type
 * @param subProductId Sub Product ID to which the drug belongs to.
 * @param subProductName Sub Product Name to which the drug belongs to.
 * @param dosageSetupDate Date and time when the dosage profile will be effective
 * @param dosageSetupDateOffsetMinutes Offset in minutes of the dosage setup date
 * @param identifier List of identifiers associated with the medication dosage profile
 * @param remindMeBeforeDays Number of days to remind the user beforehand
 */
data class LC3MedicationDosageProfileRequest(
    val resourceType: String? = null,
    val product: LC3Product? = null,
    val condition: LC3MedicationProfileCondition? = null,
    val reminderType: LC3ReminderType? = null,
    val reminderTime: String? = null,
    val dosageLogType: LC3DosageLogType? = null,
    val subProductId: String? = null,
    val subProductName: String? = null,
    val dosageSetupDate: String? = null,
    val dosageSetupDateOffsetMinutes: Int? = null,
    val identifier: List<LC3Identifier>? = null,
    val remindMeBeforeDays: Int? = null
)
