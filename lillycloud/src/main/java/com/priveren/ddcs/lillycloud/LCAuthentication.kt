package com.priveren.ddcs.lillycloud

import com.priveren.ddcs.lillycloud.models.LC3JWT
import com.okta.authn.sdk.resource.AuthenticationResponse
import com.okta.oidc.results.Result
import io.reactivex.Observable

/**
 * LC3 interface defines auth interface methods
 */
interface LCAuthentication : LCBase {
    /**
     * LC login
     *
     * @param email (alphabetic email id)
     * @param password (alphabetic password)
     * @return (true if user successfully logs in LC)
     */
    fun login(email: String, password: CharArray): Observable<Boolean>

    /**
     * Logs into LC3. Used when registration is completed
     *
     * @param email (alphabetic email id)
     * @param password (alphabetic password)
     * @return (JWT if registration is completed successfully)
     */
    fun loginAfterRegistered(email: String, password: CharArray): Observable<LC3JWT>

    /**
     * Authenticates a user with the email and password provided and returns an [AuthenticationResponse]
     *
     * @param email (alphabetic email id)
     * @param password (alphabetic password)
     * @return (AuthenticationResponse contains a session token that will be exchanged for a token)
     */
    fun oktaAuthenticate(email: String, password: CharArray): Observable<AuthenticationResponse>

    /**
     * Performs sign-in with the given sessionToken.
     *
     * @param sessionToken the sessionToken used to authenticate
     * @return (Result contains the result of the call to initiate Authentication)
     */
    fun oktaSignIn(sessionToken: String): Observable<Result>

    /**
     * Log out the user. Clear tokens
     *
     * @return (true if user successfully logged out of LC)
     */
    fun logout(): Observable<Boolean>

    /**
     * Call LC3 log out endpoint which logs out the user
     *
     * @return (true if user successfully logs out)
     */
    fun logoutFromLC3(): Observable<Boolean>
}
