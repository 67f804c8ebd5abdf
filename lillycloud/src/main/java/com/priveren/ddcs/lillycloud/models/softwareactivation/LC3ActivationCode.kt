package com.priveren.ddcs.lillycloud.models.softwareactivation

/**
 * An activation code used to activate a product.
 *
 * @property activationCode
 *           the activation code string.
 */
data class LC3ActivationCode (
    val activationCode: String
)
