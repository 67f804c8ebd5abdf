/*
 * Describes one identity provider; systemId is its only non-nullable field.
 */
package com.priveren.ddcs.lillycloud.models

data class LC3IdentityProvider(
    var id: String?,
    var name: String?,
    var systemId: String,
    var isDisabled: Boolean?
)
