/*
 * Pairs a data sharing code of at most 19 characters with a material number.
 */
package com.priveren.ddcs.lillycloud.models

import androidx.annotation.Size

data class LC3ShareConsent(
    @Size(max = 19) val dataSharingCode: String,
    val masterMaterialNumber: String
)
