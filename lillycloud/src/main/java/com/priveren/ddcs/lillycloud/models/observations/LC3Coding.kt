/*
 * Holds a code with optional system, version, display text and user-selected flag, all null by
 * default.
 */
package com.priveren.ddcs.lillycloud.models.observations

data class LC3Coding(
    var system: String? = null,
    var code: String? = null,
    var display: String? = null,
    var version: String? = null,
    var userSelected: Boolean? = null
    ) {
    /**
     * Prints only system and code, joined by a pipe; a null part prints as "null", so system null
     * with code "A" gives "null|A".
     */
    override fun toString(): String {
        return "${this.system}|${this.code}"
    }
}
