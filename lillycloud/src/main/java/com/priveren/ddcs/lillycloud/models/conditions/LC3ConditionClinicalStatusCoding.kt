package com.priveren.ddcs.lillycloud.models.conditions

import com.priveren.ddcs.lillycloud.enums.LC3ConditionClinicalStatusCode

/**
 * Coding related to clinical status.
 *
 * @property system System identifier for meta status coding.
 * @property code ClinicalStatus code.
 * @property display Information about meta status coding.
 * @property version Version status coding.
 * @property userSelected Whether coding was selected by a user
 */
data class LC3ConditionClinicalStatusCoding (
  val system: String? = null,
  val code: LC3ConditionClinicalStatusCode? = null,
  val display: String? = null,
  val version: String? = null,
  val userSelected: Boolean? = null
)
