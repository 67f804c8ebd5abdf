/*
 * Converts a medication administration's supporting information between its typed
 * parsedSupportingInformation and its JSON string supportingInformation, using a Moshi adapter
 * built for the receiver class.
 */
@file:JvmName("LCMedicationAdministrationKt")

package com.priveren.ddcs.lillycloud

import com.priveren.ddcs.lillycloud.models.medicationadministration.LC3MedicationAdministration

fun <M> Class<M>?.serializeInfo(medicationAdministration: LC3MedicationAdministration<M>?) {
    medicationAdministration ?: return
    // A null parsed value or a null receiver class sets supportingInformation to null, overwriting
    // any earlier string.
    medicationAdministration.supportingInformation = medicationAdministration.parsedSupportingInformation?.let { info ->
        this?.let {
            LC3Moshi.instance.adapter(this)
                    .toJson(info)
        }
    }
}

fun <M> Class<M>?.deserializeInfo(medicationAdministration: LC3MedicationAdministration<M>?) {
    medicationAdministration ?: return
    // Follows the same null rule in reverse, overwriting parsedSupportingInformation.
    medicationAdministration.parsedSupportingInformation = medicationAdministration.supportingInformation?.let {
        this?.let { clazz -> LC3Moshi.instance.adapter(clazz).fromJson(it) }
    }
}
