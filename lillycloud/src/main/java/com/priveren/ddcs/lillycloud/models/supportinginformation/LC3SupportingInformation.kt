package com.priveren.ddcs.lillycloud.models.supportinginformation

import com.priveren.ddcs.lillycloud.DataString
import kotlin.jvm.Transient

/**
 * This object contains the supporting information for dose recommendations
 */
data class LC3SupportingInformation <O, M, R>(
    // Recommendation inputs
    var recommendationInputs: LC3RecommendationInputs<O,M>? = null,
    // Recommendation outputs as a data string
    @DataString
    var recommendationOutputs: String? = null,
    // Parsed form of the recommendation outputs, not serialized
    @Transient
    var parsedRecommendationOutputs: R? = null,
)
