/*
 * Stand-in for Okta OIDC for Android (not served here): only the members LillyCloud calls. It
 * signs in for real against the sign-in endpoints the discovery document names: a session token
 * is exchanged for an authorization code and then for access and refresh tokens, which are
 * refreshed and revoked at the token and revocation endpoints.
 */
package com.okta.oidc.clients;

import android.net.Uri;

import com.okta.oidc.OIDCConfig;
import com.okta.oidc.clients.sessions.SyncSessionClient;
import com.okta.oidc.results.Result;
import com.okta.oidc.storage.SharedPreferenceStorage;
import com.okta.oidc.util.AuthorizationException;

import java.util.UUID;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public class SyncAuthClient {
    private final SyncSessionClient sessionClient;

    public SyncAuthClient(OIDCConfig config, SharedPreferenceStorage storage) {
        sessionClient = new SyncSessionClient(config, storage);
    }

    public SyncSessionClient getSessionClient() {
        return sessionClient;
    }

    /**
     * Exchanges the session token for an authorization code at the authorization endpoint, then
     * the code for tokens at the token endpoint. The payload is not used.
     */
    public Result signIn(String sessionToken, Object payload) {
        try {
            String state = UUID.randomUUID().toString();
            HttpUrl authorize = HttpUrl.get(sessionClient.endpoint("authorization_endpoint")).newBuilder()
                .addQueryParameter("client_id", sessionClient.config().clientId)
                .addQueryParameter("redirect_uri", sessionClient.config().redirectUri)
                .addQueryParameter("response_type", "code")
                .addQueryParameter("scope", String.join(" ", sessionClient.config().scopes))
                .addQueryParameter("state", state)
                .addQueryParameter("sessionToken", sessionToken)
                .build();
            String code;
            try (Response response = sessionClient.http().newCall(new Request.Builder().url(authorize).build()).execute()) {
                String location = response.header("Location");
                if (location == null) {
                    throw new AuthorizationException(response.code(), "Sign-in was refused", null);
                }
                Uri redirect = Uri.parse(location);
                if (!state.equals(redirect.getQueryParameter("state"))) {
                    throw new AuthorizationException(400, "The sign-in state does not match", null);
                }
                code = redirect.getQueryParameter("code");
            }
            sessionClient.requestTokens(new FormBody.Builder()
                .add("grant_type", "authorization_code")
                .add("code", code)
                .add("redirect_uri", sessionClient.config().redirectUri));
            return Result.success();
        } catch (AuthorizationException e) {
            return Result.error(e);
        } catch (Exception e) {
            return Result.error(new AuthorizationException(-1, "Sign-in failed", e));
        }
    }
}
