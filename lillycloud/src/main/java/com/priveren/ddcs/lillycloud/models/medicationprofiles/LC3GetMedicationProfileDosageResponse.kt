package com.priveren.ddcs.lillycloud.models.medicationprofiles

import com.priveren.ddcs.lillycloud.models.LC3Meta

/**
 * POJO used by Medication profile requests
 */
data class LC3GetMedicationProfileDosageResponse(val meta: LC3Meta? = null,
                                                  val results: List<LC3MedicationDosageProfile>)
