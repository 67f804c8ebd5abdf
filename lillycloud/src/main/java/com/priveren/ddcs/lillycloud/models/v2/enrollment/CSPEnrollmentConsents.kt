/*
 * Holds nullable consent flags for an enrollment, most paired with a date string.
 */
package com.priveren.ddcs.lillycloud.models.v2.enrollment

/**
 * Every property defaults to null, so callers can set only known consents, and null stays distinct
 * from an explicit false.
 */
data class CSPEnrollmentConsents(
    val textConsent: Boolean? = null,
    val textConsentDate: String? = null,
    val tcpaConsent: Boolean? = null,
    val tcpaConsentDate: String? = null,
    val emailConsent: Boolean? = null,
    val emailConsentDate: String? = null,
    val marketingConsent: Boolean? = null,
    val marketingConsentDate: String? = null,
    val ongoingSupport: String? = null,
    val medicalResearchConsent: Boolean? = null,
    val medicalResearchConsentDate: String? = null,
    val marketingSMSEnabled: Boolean? = null
)
