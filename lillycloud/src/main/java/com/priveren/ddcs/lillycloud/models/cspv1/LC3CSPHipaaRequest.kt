/*
 * Wraps one required LC3DocumentInfo value, which cannot be null.
 */
package com.priveren.ddcs.lillycloud.models.cspv1

data class LC3CSPHipaaRequest (
    val documentInfo: LC3DocumentInfo
)
