/*
 * Stand-in for Okta OIDC for Android (not served here): only the members LillyCloud calls. It
 * signs in for real against the sign-in endpoints the discovery document names: a session token
 * is exchanged for an authorization code and then for access and refresh tokens, which are
 * refreshed and revoked at the token and revocation endpoints.
 */
package com.okta.oidc.clients.sessions;

import com.okta.oidc.OIDCConfig;
import com.okta.oidc.Tokens;
import com.okta.oidc.storage.SharedPreferenceStorage;
import com.okta.oidc.util.AuthorizationException;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncSessionClient {
    private static final String ACCESS_TOKEN = "access_token";
    private static final String REFRESH_TOKEN = "refresh_token";

    private final OIDCConfig config;
    private final SharedPreferenceStorage storage;
    private final OkHttpClient http = new OkHttpClient.Builder().followRedirects(false).build();
    private JSONObject discovery;

    public SyncSessionClient(OIDCConfig config, SharedPreferenceStorage storage) {
        this.config = config;
        this.storage = storage;
    }

    /** The tokens of the signed-in session, or null before sign-in. */
    public Tokens getTokens() {
        String access = storage.get(ACCESS_TOKEN);
        return access == null ? null : new Tokens(access, storage.get(REFRESH_TOKEN));
    }

    public Tokens refreshToken() throws AuthorizationException {
        Tokens tokens = getTokens();
        if (tokens == null) {
            throw new AuthorizationException(401, "Not signed in", null);
        }
        return requestTokens(new FormBody.Builder()
            .add("grant_type", "refresh_token")
            .add("refresh_token", tokens.getRefreshToken()));
    }

    /** Revokes the token at the revocation endpoint; the session's tokens are forgotten. */
    public boolean revokeToken(String token) throws AuthorizationException {
        Request request = new Request.Builder().url(endpoint("revocation_endpoint"))
            .post(new FormBody.Builder().add("token", token).add("client_id", config.clientId).build())
            .build();
        try (Response response = http.newCall(request).execute()) {
            storage.delete(token.equals(storage.get(ACCESS_TOKEN)) ? ACCESS_TOKEN : REFRESH_TOKEN);
            return response.isSuccessful();
        } catch (IOException e) {
            throw new AuthorizationException(-1, "Revocation failed", e);
        }
    }

    public Tokens requestTokens(FormBody.Builder form) throws AuthorizationException {
        Request request = new Request.Builder().url(endpoint("token_endpoint"))
            .post(form.add("client_id", config.clientId).build()).build();
        try (Response response = http.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new AuthorizationException(response.code(), "The token request was refused", null);
            }
            JSONObject body = new JSONObject(response.body().string());
            storage.save(ACCESS_TOKEN, body.getString(ACCESS_TOKEN));
            storage.save(REFRESH_TOKEN, body.getString(REFRESH_TOKEN));
            return getTokens();
        } catch (IOException | JSONException e) {
            throw new AuthorizationException(-1, "The token request failed", e);
        }
    }

    /** An endpoint named by the discovery document, which is read once. */
    public String endpoint(String name) throws AuthorizationException {
        try {
            if (discovery == null) {
                Request request = new Request.Builder()
                    .url(config.discoveryUri + "/.well-known/openid-configuration?client_id=" + config.clientId).build();
                try (Response response = http.newCall(request).execute()) {
                    discovery = new JSONObject(response.body().string());
                }
            }
            return discovery.getString(name);
        } catch (IOException | JSONException e) {
            throw new AuthorizationException(-1, "Discovery failed", e);
        }
    }

    public OIDCConfig config() {
        return config;
    }

    public OkHttpClient http() {
        return http;
    }
}
