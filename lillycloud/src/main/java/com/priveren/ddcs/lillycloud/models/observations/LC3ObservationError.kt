/*
 * Pairs a required error reason and numeric code with an identifier.
 */
package com.priveren.ddcs.lillycloud.models.observations

import com.priveren.ddcs.lillycloud.models.LC3Identifier

data class LC3ObservationError(
    var errorReason: String,
    var errorCode: Int,
    var identifier: LC3Identifier
)
