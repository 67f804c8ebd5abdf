/*
 * Error details in which every field is nullable, so any may be absent.
 */
package com.priveren.ddcs.lillycloud.models.v2

data class MulesoftError(
  val status: String?,
  val title: String?,
  val code: String?,
  val details: String?
)
