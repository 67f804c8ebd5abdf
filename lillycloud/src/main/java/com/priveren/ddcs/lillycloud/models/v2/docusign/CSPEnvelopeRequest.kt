/*
 * Immutable value holder for one envelope request, naming a single template and one recipient by
 * email, name and ids, plus brand and program.
 */
package com.priveren.ddcs.lillycloud.models.v2.docusign

import com.priveren.ddcs.lillycloud.models.v2.CSPBrandProgram

/**
 * Every field is required and non-null, and roles is one String rather than a collection.
 */
data class CSPEnvelopeRequest(
    val status: String,
    val emailSubject: String,
    val brandId: String,
    val brandProgram: CSPBrandProgram,
    val sequence: String,
    val templateId: String,
    val email: String,
    val name: String,
    val recipientId: String,
    val clientUserId: String,
    val roles: String
)
