/*
 * Part of the stand-in for the cloud (see CloudServer): the sign-in service. It checks a user's
 * password (Okta's authn API), turns the session token into an authorization code and the code
 * into access and refresh tokens (OpenID Connect), and refreshes and revokes them.
 */
package com.priveren.ddcs.standin.cloud

import java.time.Instant

/**
 * Chains sign-in through the server's token maps: a password gives a session token, authorize
 * trades it once for a code, and token trades the code once, or a refresh token repeatedly, for an
 * access token.
 */
internal class SignInRoutes(private val server: CloudServer) {
    fun install(router: Router) {
        router.on("POST", "/api/v1/authn") { authenticate(it) }
        router.on("GET", "/oauth2/default/.well-known/openid-configuration") { discovery() }
        router.on("GET", "/oauth2/default/v1/authorize") { authorize(it) }
        router.on("POST", "/oauth2/default/v1/token") { token(it) }
        router.on("POST", "/oauth2/default/v1/revoke") { revoke(it) }
    }

    private fun authenticate(call: Call): Reply {
        val body = call.body()
        val account = server.accountOf(body["username"] as? String ?: "")
        if (account == null || account.password != body["password"]) {
            return Reply.json(401, mapOf("errorCode" to "E0000004", "errorSummary" to "Authentication failed",
                "errorId" to server.newToken(), "errorCauses" to emptyList<Any>()))
        }
        val sessionToken = server.newToken()
        server.sessionTokens[sessionToken] = account.id
        return Reply.ok(mapOf("status" to "SUCCESS", "sessionToken" to sessionToken,
            "expiresAt" to Instant.now().plusSeconds(300).toString(),
            "_embedded" to mapOf("user" to mapOf("id" to account.id, "profile" to mapOf("login" to account.email)))))
    }

    private fun discovery(): Reply {
        val base = server.signInUrl + "/oauth2/default"
        return Reply.ok(mapOf("issuer" to base, "authorization_endpoint" to "$base/v1/authorize",
            "token_endpoint" to "$base/v1/token", "revocation_endpoint" to "$base/v1/revoke",
            "end_session_endpoint" to "$base/v1/logout", "jwks_uri" to "$base/v1/keys"))
    }

    /** Answers with a redirect carrying a code for the session token's user. */
    private fun authorize(call: Call): Reply {
        val userId = call.q("sessionToken")?.let { server.sessionTokens.remove(it) }
            ?: return Reply.json(401, mapOf("error" to "access_denied"))
        val code = server.newToken()
        server.codes[code] = userId
        val location = "${call.q("redirect_uri")}?code=$code&state=${call.q("state")}"
        return Reply(302, headers = mapOf("Location" to location))
    }

    /**
     * Unlike an OpenID Connect provider, this stub checks no client_id, redirect_uri or PKCE
     * code_verifier.
     */
    private fun token(call: Call): Reply {
        val form = call.form()
        val userId = when (form["grant_type"]) {
            "authorization_code" -> form["code"]?.let { server.codes.remove(it) }
            "refresh_token" -> form["refresh_token"]?.let { server.refreshTokens[it] }
            else -> null
        } ?: return Reply.json(400, mapOf("error" to "invalid_grant"))
        val access = server.newToken()
        server.accessTokens[access] = userId
        val refresh = form["refresh_token"] ?: server.newToken().also { server.refreshTokens[it] = userId }
        return Reply.ok(mapOf("access_token" to access, "token_type" to "Bearer", "expires_in" to 3600,
            "scope" to "openid offline_access", "refresh_token" to refresh))
    }

    private fun revoke(call: Call): Reply {
        call.form()["token"]?.let {
            server.accessTokens.remove(it)
            server.refreshTokens.remove(it)
        }
        return Reply(200)
    }
}
