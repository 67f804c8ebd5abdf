/*
 * Holds an activation code string as a single-value data model.
 */
package com.priveren.ddcs.lillycloud.models

data class LC3ActivationCode(val activationCode: String)
