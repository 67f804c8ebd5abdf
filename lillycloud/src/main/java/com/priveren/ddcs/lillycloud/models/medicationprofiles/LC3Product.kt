package com.priveren.ddcs.lillycloud.models.medicationprofiles

/**
 * Holds the reference for the product
 * @param reference: holds the product reference
 */
data class LC3Product(
    val reference: String? = null,
)
