/*
 * Extensions on a nullable Class convert a model's JSON string field to or from a typed value
 * using LC3Moshi's adapter for that class. A null model is skipped, but a null class or null
 * source field sets the target to null.
 */
@file:JvmName("LCMedicationRequestsKt")

package com.priveren.ddcs.lillycloud

import com.priveren.ddcs.lillycloud.models.medicationadministration.LC3MedicationAdministrationUpdate
import com.priveren.ddcs.lillycloud.models.observations.LC3Observation

fun <O> Class<O>?.serializeDetails(observation: LC3Observation<O>?) {
    observation?.let {
        // This overwrites details even when parsedDetails is null.
        it.details =
            it.parsedDetails?.let { data -> this?.let { clazz -> LC3Moshi.instance.adapter(clazz).toJson(data) } }
    }
}

fun <O> Class<O>?.deserializeDetails(observation: LC3Observation<O>?) {
    observation?.let {
        // Moshi's fromJson throws on malformed JSON, and nothing here catches it.
        it.parsedDetails = it.details?.let { data -> this?.let { clazz -> LC3Moshi.instance.adapter(clazz).fromJson(data) } }
    }
}

fun <M> Class<M>?.deserializeInfo(medicationAdministration: LC3MedicationAdministrationUpdate<M>?) {
    medicationAdministration?.let {
        it.parsedSupportingInformation =
            it.supportingInformation
                ?.let { data -> this?.let { clazz -> LC3Moshi.instance.adapter(clazz).fromJson(data) } }
    }
}
