/*
 * Groups an envelope id, brand program and saving-card flag; every property stays reassignable.
 */
package com.priveren.ddcs.lillycloud.models.cspv1

data class LC3DocumentInfo(
    var envelopeId: String,
    var brandProgram: String,
    var isSavingCardRequested: Boolean
)
