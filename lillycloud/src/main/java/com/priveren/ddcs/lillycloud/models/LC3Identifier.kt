/*
 * Holds an identifier record whose properties are all nullable and mutable, so any subset may be
 * set.
 */
package com.priveren.ddcs.lillycloud.models

import com.priveren.ddcs.lillycloud.enums.LC3IdentifierUse
import com.priveren.ddcs.lillycloud.models.medicationStatement.LC3Period
import com.priveren.ddcs.lillycloud.models.medicationStatement.LC3Type

/**
 * Equality compares all six properties.
 */
data class LC3Identifier(

  var assigner: String? = null,
  var system: String? = null,
  var value: String? = null,
  var use: LC3IdentifierUse? = null,
  var type: LC3Type? = null,
  var period: LC3Period? = null
)
