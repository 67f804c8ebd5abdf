/*
 * Maps backend and sign-in error codes to messages and records whether each should trigger
 * re-authentication. Most entries use codes from 10001 to 10015, and all of those are flagged for
 * reauth. HTTP 401 is flagged too, while 404, the unknown fallback and the null-coded entry are
 * not.
 */
package com.priveren.ddcs.lillycloud.enums

enum class LC3ErrorCode(val code: Int?, val message: String, private val isReauth: Boolean) {
    UNAUTHORIZED(401, "Unauthorized", true),

    NOT_FOUND(404, "Not Found", false),

    EMPTY_JWT_SUB(10001, "JWT must contain \"sub\"", true),

    INVALID_JWT_SUB(10002, "JWT contains invalid \"sub\"", true),

    INVALID_JWT_AUD(10004, "JWT contains invalid \"aud\"", true),

    INVALID_JWT_ISS(10005, "JWT contains invalid \"iss\"", true),

    IDP_AUTH_TOKEN_REJECTED(
        10008,
        "The authorization token was rejected by the external identity provider.",
        true
    ),

    IDP_USER_NOT_FOUND_ON_LC3(10009, "The user was not found in the LC3 system.", true),

    NO_IDENTITY_PROVIDER_FOR_LC3_IDP_SYSTEM_ID(
        10011,
        "No Identity Provider for that \"lc3IdpSystemId\" found.",
        true
    ),

    NO_PATIENT_IN_IDP_SYSTEM(10012, "Patient is not in the IDP system.", true),

    JWT_MUST_CONTAIN_MAX_EXP(10013, "JWT must contain \"maxExp\"", true),

    NO_ACCOUNT_FOR_THIS_USER(10014, "No account found for this user.", true),

    UNKNOWN_ERROR_ACCESSING_SMART(10015, "Unknown error occurred while accessing Smart on FHIR server.", true),

    /**
     * Because this code is null, isReauthWorthy(null) matches this entry and returns false.
     */
    OKTA_OIDC_ERROR(null, "Okta OIDC Error", false),

    UNKNOWN(703, "Unknown LC3 Error", false);

    fun isReauth(): Boolean {
        return isReauth
    }

    companion object {
        /**
         * Scans entries in declaration order for the first equal code. For example, 10008 gives
         * true, 404 gives false, and an unlisted code such as 500 falls back to false.
         */
        fun isReauthWorthy(code: Int?): Boolean {
            return values().firstOrNull {
                it.code == code
            }?.isReauth() ?: false
        }
    }
}
