/*
 * Stand-in for Okta OIDC for Android (not served here): only the members LillyCloud calls. It
 * signs in for real against the sign-in endpoints the discovery document names: a session token
 * is exchanged for an authorization code and then for access and refresh tokens, which are
 * refreshed and revoked at the token and revocation endpoints.
 */
package com.okta.oidc;

public final class OIDCConfig {
    public final String clientId;
    public final String redirectUri;
    public final String endSessionRedirectUri;
    public final String[] scopes;
    public final String discoveryUri;

    private OIDCConfig(Builder builder) {
        clientId = builder.clientId;
        redirectUri = builder.redirectUri;
        endSessionRedirectUri = builder.endSessionRedirectUri;
        scopes = builder.scopes;
        discoveryUri = builder.discoveryUri;
    }

    public static final class Builder {
        private String clientId;
        private String redirectUri;
        private String endSessionRedirectUri;
        private String[] scopes = new String[0];
        private String discoveryUri;

        public Builder clientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder redirectUri(String redirectUri) {
            this.redirectUri = redirectUri;
            return this;
        }

        public Builder endSessionRedirectUri(String endSessionRedirectUri) {
            this.endSessionRedirectUri = endSessionRedirectUri;
            return this;
        }

        public Builder scopes(String... scopes) {
            this.scopes = scopes;
            return this;
        }

        public Builder discoveryUri(String discoveryUri) {
            this.discoveryUri = discoveryUri;
            return this;
        }

        public OIDCConfig create() {
            return new OIDCConfig(this);
        }
    }
}
