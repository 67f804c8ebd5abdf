package com.priveren.ddcs.lillycloud.models.conditions

import com.priveren.ddcs.lillycloud.models.LC3Meta

/**
 * The representation of Lilly Cloud 3.0 library resource, including metadata
 *
 * @property meta Meta data
 * @property results Response object which holds queries results Conditions
 */
data class LC3ConditionResults (
  val meta: LC3Meta? = null,
  val results: List<LC3Condition>? = null
)
