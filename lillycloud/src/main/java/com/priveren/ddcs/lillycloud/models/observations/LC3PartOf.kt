/*
 * Pairs a resource type with an identifier; both are required, non-null strings.
 */
package com.priveren.ddcs.lillycloud.models.observations

data class LC3PartOf (
    val resourceType: String,
    val identifier: String
)
