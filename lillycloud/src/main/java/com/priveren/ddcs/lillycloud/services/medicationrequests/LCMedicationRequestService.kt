/*
 * A body-less singleton whose members all come from LC3Initializer, typed with
 * MedicationRequestService.
 */
package com.priveren.ddcs.lillycloud.services.medicationrequests

import com.priveren.ddcs.lillycloud.services.LC3Initializer

object LCMedicationRequestService : LC3Initializer<MedicationRequestService>()
