package com.priveren.ddcs.lillycloud.services.medicationadministration

import com.priveren.ddcs.lillycloud.services.LC3Initializer

/**
 * MedicationAdministration Service initializer
 *
 * @see [MedicationAdministrationService]
 */
object LCMedicationAdministrationService : LC3Initializer<MedicationAdministrationService>()
