/*
 * Wraps a list of identity provider records under a results field.
 */
package com.priveren.ddcs.lillycloud.models.configuration

data class LC3IdentityProviderResponse(var results:List<LC3IdentityProvider>)
