/*
 * Immutable data class grouping seven non-null values for one envelope view recipients request,
 * with no defaults or validation, so callers must supply every field.
 */
package com.priveren.ddcs.lillycloud.models.v2.docusign

import com.priveren.ddcs.lillycloud.models.v2.CSPBrandProgram

data class CSPEnvelopeViewRecipientsRequest(
    val envelopeId: String,
    val authenticationMethod: String,
    val email: String,
    val name: String,
    val brandProgram: CSPBrandProgram,
    val returnUrl: String,
    val clientUserId: String
)
