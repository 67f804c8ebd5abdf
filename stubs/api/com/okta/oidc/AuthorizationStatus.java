/*
 * Stand-in for Okta OIDC for Android (not served here): only the members LillyCloud calls. It
 * signs in for real against the sign-in endpoints the discovery document names: a session token
 * is exchanged for an authorization code and then for access and refresh tokens, which are
 * refreshed and revoked at the token and revocation endpoints.
 */
package com.okta.oidc;

public enum AuthorizationStatus {
    AUTHORIZED, ERROR
}
