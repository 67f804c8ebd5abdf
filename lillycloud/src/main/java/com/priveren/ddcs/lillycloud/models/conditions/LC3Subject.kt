package com.priveren.ddcs.lillycloud.models.conditions

/**
 * The intended or actual subject of study
 * @property reference Reference to a resource (by instance)
 */
data class LC3Subject(
  val reference: String
)
