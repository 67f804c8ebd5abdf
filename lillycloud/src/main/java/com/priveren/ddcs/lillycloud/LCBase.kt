package com.priveren.ddcs.lillycloud

import com.priveren.ddcs.lillycloud.models.LC3JWT
import io.reactivex.Observable
import io.reactivex.Single

interface LCBase {

    /**
     * This method will check if user has valid lc3AuthToken
     *
     * @return a Observable that emits a boolean value indicating whether LC3 token is valid
     */
    fun authorize(): Observable<Boolean>

    /**
     * This method is responsible to fetch the LC3 token if Auth store has valid okta access token
     *
     * @return a Observable that emits the LC3 token
     */
    fun authorizeLogin(): Observable<LC3JWT>

    /**
     * This method will get the Okta id token from auth store
     *
     * @return An Okta id token wrapped in a single that can be used to fetch LC3 token
     */
    fun getOktaAuthToken(): Single<String>

    fun refreshOktaTokens(): Observable<Boolean>

    companion object {
        // Convenience instance for parsing all of the errors and error codes
        internal var parsedErrorBuilder: ParsedErrorBuilder = ParsedErrorBuilder()
    }
}
