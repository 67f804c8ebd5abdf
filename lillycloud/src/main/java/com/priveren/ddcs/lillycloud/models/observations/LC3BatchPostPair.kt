/*
 * Links a required string id to its identifier; neither field accepts null.
 */
package com.priveren.ddcs.lillycloud.models.observations

import com.priveren.ddcs.lillycloud.models.LC3Identifier

data class LC3BatchPostPair(
    var id: String,
    var identifier: LC3Identifier
)
