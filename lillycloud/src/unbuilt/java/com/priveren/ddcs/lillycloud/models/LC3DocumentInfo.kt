/*
 * Carries an envelope ID, a brand program and a saving-card flag as mutable fields.
 */
package com.priveren.ddcs.lillycloud.models

data class LC3DocumentInfo(
    var envelopeId: String,
    var brandProgram: String,
    var isSavingCardRequested: Boolean
)
