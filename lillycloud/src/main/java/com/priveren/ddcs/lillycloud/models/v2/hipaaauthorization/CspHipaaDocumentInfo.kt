/*
 * Holds a HIPAA authorization document's details for Moshi JSON: contact info, envelope and
 * session IDs, brand program, savings-card request and notification channel; the nested enums
 * serialize as lowercase strings.
 */
package com.priveren.ddcs.lillycloud.models.v2.hipaaauthorization

import com.priveren.ddcs.lillycloud.models.v2.CSPBrandProgram
import com.squareup.moshi.Json

/**
 * Envelope ID, brand program, savings-card flag, age flag and session ID are required; the others
 * default to null. The JSON key "18YrsOfAge" maps to is18YrsOfAge.
 */
data class CspHipaaDocumentInfo(
    val uid: String? = null,
    val email: String? = null,
    val phoneNumber: String? = null,
    val envelopeId: String,
    val brandProgram: CSPBrandProgram,
    val isSavingCardRequested: Boolean,
    val savingsCardFlow: SavingsCardFlow? = null,
    @Json(name = "18YrsOfAge")
    val is18YrsOfAge: Boolean,
    val notificationType: NotificationType? = null,
    val sessionId: String,
) {

    /**
     * The JSON name and the label are separate literals, so changing one leaves the other
     * unchanged.
     */
    enum class SavingsCardFlow(val label: String) {
        @Json(name = "register")
        Register("register"),

        @Json(name = "activate")
        Activate("activate"),
    }

    enum class NotificationType(val label: String) {
        @Json(name = "phone")
        Phone("phone"),

        @Json(name = "email")
        Email("email"),
    }
}
