/*
 * Immutable pair of a reason code and message; either may be null.
 */
package com.priveren.ddcs.lillycloud.models

data class LC3ErrorDetails(val reasonCode: String?, val reasonMessage: String?)
