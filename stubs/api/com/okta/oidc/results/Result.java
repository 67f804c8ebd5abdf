/*
 * Stand-in for Okta OIDC for Android (not served here): only the members LillyCloud calls. It
 * signs in for real against the sign-in endpoints the discovery document names: a session token
 * is exchanged for an authorization code and then for access and refresh tokens, which are
 * refreshed and revoked at the token and revocation endpoints.
 */
package com.okta.oidc.results;

import com.okta.oidc.AuthorizationStatus;
import com.okta.oidc.util.AuthorizationException;

public final class Result {
    private final AuthorizationException error;

    private Result(AuthorizationException error) {
        this.error = error;
    }

    public static Result success() {
        return new Result(null);
    }

    public static Result error(AuthorizationException error) {
        return new Result(error);
    }

    public AuthorizationStatus getStatus() {
        return error == null ? AuthorizationStatus.AUTHORIZED : AuthorizationStatus.ERROR;
    }

    public AuthorizationException getError() {
        return error;
    }
}
