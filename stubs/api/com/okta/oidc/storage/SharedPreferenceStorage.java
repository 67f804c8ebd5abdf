/*
 * Stand-in for Okta OIDC for Android (not served here): only the members LillyCloud calls. It
 * signs in for real against the sign-in endpoints the discovery document names: a session token
 * is exchanged for an authorization code and then for access and refresh tokens, which are
 * refreshed and revoked at the token and revocation endpoints.
 */
package com.okta.oidc.storage;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps the tokens in the app's shared preferences. */
public class SharedPreferenceStorage {
    private final SharedPreferences preferences;

    public SharedPreferenceStorage(Context context) {
        preferences = context.getSharedPreferences("okta-oidc-storage", Context.MODE_PRIVATE);
    }

    public void save(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String get(String key) {
        return preferences.getString(key, null);
    }

    public void delete(String key) {
        preferences.edit().remove(key).apply();
    }
}
