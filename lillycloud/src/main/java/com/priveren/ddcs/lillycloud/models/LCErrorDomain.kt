package com.priveren.ddcs.lillycloud.models

/**
 * Category to differentiate otherwise matching error codes when reported at the consuming end.
 *
 * @property description Description of the error category.
 */
enum class LCErrorDomain(val description: String) {
    Okta("An error relating to Okta."),
    /**
     * Default domain of LCError when the caller names none.
     */
    InternalError("An internal error."),
    LC3("An LC3 error."),
    Mulesoft("A DIGHS Mulesoft error.")
}
