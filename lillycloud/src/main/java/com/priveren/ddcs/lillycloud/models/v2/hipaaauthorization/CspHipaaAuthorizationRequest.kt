/*
 * Groups document, caregiver and copay card parts into one request; none of them may be null.
 */
package com.priveren.ddcs.lillycloud.models.v2.hipaaauthorization

data class CspHipaaAuthorizationRequest(
    val documentInfo: CspHipaaDocumentInfo,
    val caregiverInfo: CspHipaaCaregiverInfo,
    val copayCard: CspHipaaCopayCardRequest
)
