/*
 * Stand-in for Okta OIDC for Android (not served here): only the members LillyCloud calls. It
 * signs in for real against the sign-in endpoints the discovery document names: a session token
 * is exchanged for an authorization code and then for access and refresh tokens, which are
 * refreshed and revoked at the token and revocation endpoints.
 */
package com.okta.oidc;

import android.content.Context;

import com.okta.oidc.clients.SyncAuthClient;
import com.okta.oidc.storage.SharedPreferenceStorage;

public final class Okta {
    private Okta() {
    }

    public static final class SyncAuthBuilder {
        private OIDCConfig config;
        private SharedPreferenceStorage storage;

        public SyncAuthBuilder withConfig(OIDCConfig config) {
            this.config = config;
            return this;
        }

        public SyncAuthBuilder withContext(Context context) {
            return this;
        }

        public SyncAuthBuilder withStorage(SharedPreferenceStorage storage) {
            this.storage = storage;
            return this;
        }

        /** The key store backs nothing here, so either answer is accepted. */
        public SyncAuthBuilder setRequireHardwareBackedKeyStore(boolean required) {
            return this;
        }

        public SyncAuthClient create() {
            return new SyncAuthClient(config, storage);
        }
    }
}
