/*
 * Holds an optional list of codings plus optional free text.
 */
package com.priveren.ddcs.lillycloud.models.medicationStatement

import com.priveren.ddcs.lillycloud.models.observations.LC3Coding

data class LC3Type (
    val coding: MutableList<LC3Coding>?,
    val text: String?
)
