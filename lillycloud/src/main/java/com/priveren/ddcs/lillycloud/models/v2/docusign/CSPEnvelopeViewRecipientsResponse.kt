/*
 * Immutable data class holding the single non-null url of an envelope view recipients response.
 */
package com.priveren.ddcs.lillycloud.models.v2.docusign

data class CSPEnvelopeViewRecipientsResponse(
    val url: String
)
