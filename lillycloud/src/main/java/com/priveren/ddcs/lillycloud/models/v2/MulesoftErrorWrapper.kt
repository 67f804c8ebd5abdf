/*
 * Outer error envelope holding one MulesoftError in a non-nullable error property.
 */
package com.priveren.ddcs.lillycloud.models.v2

data class MulesoftErrorWrapper(
  val error: MulesoftError
)
