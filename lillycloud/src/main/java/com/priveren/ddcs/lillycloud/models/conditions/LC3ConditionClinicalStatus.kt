/*
 * Holds a condition's clinical status as an optional list of codings plus optional text.
 */
package com.priveren.ddcs.lillycloud.models.conditions

data class LC3ConditionClinicalStatus(
    val coding: List<LC3ConditionClinicalStatusCoding>? = null,
    val text: String? = null,
)
