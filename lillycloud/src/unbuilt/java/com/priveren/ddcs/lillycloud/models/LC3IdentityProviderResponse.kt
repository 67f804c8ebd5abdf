/*
 * Wraps a list of identity provider entries under the results key.
 */
package com.priveren.ddcs.lillycloud.models

data class LC3IdentityProviderResponse(
    var results: List<LC3IdentityProvider>
)
