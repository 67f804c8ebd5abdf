/*
 * Runs sign-in and sign-out against Okta and the LC3 backend as RxJava streams on the io
 * scheduler. Login checks the credentials with the authentication client and trades the session
 * token for OIDC tokens through the sync auth client. It then stores the access token in
 * LillyCloud.authStore and runs the LC3 authorize step, which comes from the delegated LCBase and
 * so writes the JWT to the same store. Logout revokes both Okta tokens before the LC3 logout
 * clears the stored credentials.
 */
package com.priveren.ddcs.lillycloud.implementation

import com.priveren.ddcs.lillycloud.LCAuthentication
import com.priveren.ddcs.lillycloud.LCBase
import com.priveren.ddcs.lillycloud.LillyCloud
import com.priveren.ddcs.lillycloud.models.LC3JWT
import com.priveren.ddcs.lillycloud.models.LCError
import com.priveren.ddcs.lillycloud.models.LCErrorDomain
import com.priveren.ddcs.lillycloud.retryFlowableHandler
import com.priveren.ddcs.lillycloud.retryObservableHandler
import com.priveren.ddcs.lillycloud.services.authorization.LCAuthenticationService
import com.okta.authn.sdk.AuthenticationException
import com.okta.authn.sdk.client.AuthenticationClient
import com.okta.authn.sdk.resource.AuthenticationResponse
import com.okta.authn.sdk.resource.AuthenticationStatus
import com.okta.oidc.AuthorizationStatus
import com.okta.oidc.clients.SyncAuthClient
import com.okta.oidc.clients.sessions.SyncSessionClient
import com.okta.oidc.results.Result
import com.okta.sdk.resource.ResourceException
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

internal class LCAuthenticationImpl(
        private val oktaSyncAuthClient: SyncAuthClient,
        private val oktaAuthenticationClient: AuthenticationClient,
        baseImpl: LCBaseImpl
    ) : LCAuthentication, LCBase by baseImpl {

    /**
     * The andThen callable runs only after the LC3 logout call completes, so credentials are
     * cleared only once the server side succeeds, including any retries retryFlowableHandler
     * allows.
     */
    override fun logoutFromLC3(): Observable<Boolean> {
        return LCAuthenticationService.instance.logout()
            .subscribeOn(Schedulers.io())
            .retryWhen(retryFlowableHandler())
            .andThen(Observable.fromCallable {
                LillyCloud.authStore.clearCredentials()
                true
            })
    }

    override fun login(email: String, password: CharArray): Observable<Boolean> {
        return oktaAuthenticate(email, password)
            .subscribeOn(Schedulers.io())
            .flatMap {
                // Any status other than SUCCESS is thrown inside flatMap, so it reaches
                // subscribers as an onError LCError whose code is the status enum's ordinal.
                if (it.status == AuthenticationStatus.SUCCESS) {
                    oktaSignIn(it.sessionToken)
                } else {
                    throw LCError(LCErrorDomain.Okta, it.status.ordinal, -1, it.statusString, null)
                }
            }
            .flatMap {
                if (it.status == AuthorizationStatus.AUTHORIZED) {
                    // The safe calls store null rather than failing when there is no session
                    // client or token; authorize() is the delegated LCBase method.
                    LillyCloud.authStore.oktaAccessToken = oktaSyncAuthClient.sessionClient?.tokens?.accessToken
                    authorize().retryWhen(retryObservableHandler())
                } else {
                    throw LCError(LCErrorDomain.Okta, it.error.code, -1, "${it.error.errorDescription} - ${it.error.cause?.message}", null)
                }
            }
    }

    /**
     * This is the same chain as login, except that the final step is authorizeLogin, so
     * subscribers receive the LC3JWT instead of true.
     */
    override fun loginAfterRegistered(email: String, password: CharArray): Observable<LC3JWT> {
        return oktaAuthenticate(email, password)
            .subscribeOn(Schedulers.io())
            .flatMap {
                if (it.status == AuthenticationStatus.SUCCESS) {
                    oktaSignIn(it.sessionToken)
                } else {
                    throw LCError(LCErrorDomain.Okta, it.status.ordinal, -1, it.statusString, null)
                }
            }
            .flatMap {
                if (it.status == AuthorizationStatus.AUTHORIZED) {
                    LillyCloud.authStore.oktaAccessToken =
                        oktaSyncAuthClient.sessionClient?.tokens?.accessToken
                    authorizeLogin().retryWhen(retryObservableHandler())
                } else {
                    throw LCError(
                        LCErrorDomain.Okta,
                        it.error.code,
                        -1,
                        "${it.error.errorDescription} - ${it.error.cause?.message}",
                        null
                    )
                }
            }
    }

    override fun oktaAuthenticate(email: String, password: CharArray): Observable<AuthenticationResponse> {
        return Observable.fromCallable {
            oktaAuthenticationClient.authenticate(email, password, null, null)
        }
            .subscribeOn(Schedulers.io())
            .onErrorResumeNext { error: Throwable ->
                // Okta SDK errors carry the HTTP status and Okta error code; anything else is internal
                return@onErrorResumeNext if (error is AuthenticationException || error is ResourceException) {
                    // Both Okta exception types are read through the Okta Error interface; a 401
                    // becomes an Okta-domain LCError with code 401 and a message starting "HTTP
                    // 401, Okta".
                    val oktaError: com.okta.sdk.error.Error = error as com.okta.sdk.error.Error
                    Observable.error(
                        LCError(
                            LCErrorDomain.Okta,
                            oktaError.status,
                            -1,
                            "HTTP ${oktaError.status}, Okta ${oktaError.code} (${oktaError.message})",
                            null
                        )
                    )
                } else {
                    // Any other failure maps to InternalError with 500 for both codes, and uses a
                    // fixed fallback text when the throwable has no message.
                    Observable.error(LCError(LCErrorDomain.InternalError, 500, 500, (error.message ?: "Message not Found"), null))
                }
            }
    }

    override fun oktaSignIn(sessionToken: String): Observable<Result> {
        return Observable.fromCallable {
            oktaSyncAuthClient.signIn(sessionToken, null)
        }
            .subscribeOn(Schedulers.io())
    }

    override fun logout(): Observable<Boolean> {
        return Observable.fromCallable {
            // The `as` cast throws when there is no session client; fromCallable turns this into
            // onError, so logoutFromLC3 is never reached.
            val sessionClient = oktaSyncAuthClient.sessionClient as SyncSessionClient
            val tokens = sessionClient.tokens
            // Infix and on Boolean does not short-circuit, so the refresh token is revoked even
            // when the first revoke returns false; flatMap ignores the result and always proceeds
            // to logoutFromLC3.
            sessionClient.revokeToken(tokens.accessToken) and sessionClient.revokeToken(tokens.refreshToken)
        }
            .subscribeOn(Schedulers.io())
            .flatMap {
                logoutFromLC3()
            }
    }
}
