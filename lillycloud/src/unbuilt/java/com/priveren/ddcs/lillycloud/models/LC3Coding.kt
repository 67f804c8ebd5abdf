/*
 * Holds a mutable coding entry whose system, code, display text, version and user-selected flag
 * are all optional.
 */
package com.priveren.ddcs.lillycloud.models

/**
 *  Data holder class
 */
data class LC3Coding(
    var system: String? = null,
    var code: String? = null,
    var display: String? = null,
    var version: String? = null,
    var userSelected: Boolean? = null,
) {
    /**
     * Prints only system and code joined by a pipe, so a null part shows as "null", as in
     * "null|123".
     */
    override fun toString(): String {
        return "$system|$code"
    }
}
