/*
 * Wraps one mutable reference string, which is null until it is set.
 */
package com.priveren.ddcs.lillycloud.models.observations

data class LC3Performer(
    var reference: String? = null
)
