/*
 * Holds optional device details; every property is mutable and defaults to null.
 */
package com.priveren.ddcs.lillycloud.models.observations

data class LC3Device(
    var udi: LC3Udi? = null,
    var manufacturer: String? = null,
    var model: String? = null,
    var reference: String? = null,
    var type: String? = null
)
