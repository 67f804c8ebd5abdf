/*
 * Immutable envelope result holding the id, uri and status, with its status time as an Instant.
 */
package com.priveren.ddcs.lillycloud.models.v2.docusign

import java.time.Instant

data class CSPEnvelopeResponse(
    val envelopeId: String,
    val uri: String,
    val statusDateTime: Instant,
    val status: String
)
