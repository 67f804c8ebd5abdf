/*
 * Adds identifying and authorization headers to each outgoing OkHttp request. Identity-provider
 * and locale go on every request. Unless the URL ends with /user/resend-verification, the app and
 * device headers follow, plus an Authorization header: an OAuth token for /authorize, otherwise a
 * Bearer token when authStore holds one.
 */
package com.priveren.ddcs.lillycloud

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * HeaderInterceptor
 */
class LC3HeaderInterceptor(
    private val authStore: AuthStore,
    private val appName: String,
    private val appVersion: String,
    private val appInstanceId: String,
    private val appDevice: String,
    private val appDeviceOS: String,
    private val appDeviceOSVersion: String,
    private val appDeviceManufacturer: String,
    private val appDeviceScreenDensity: String,
    private val identityProvider: String,
    private val locale: String,
    private val cspTrackingId: String?,
    private val cspSource: String?
) : Interceptor {

    /**
     * Uses addHeader, so a header already on the request is kept and the new value is appended
     * beside it rather than replacing it.
     */
    private fun Request.Builder.addCommonHeaders() {
        addHeader("Content-Type" , "application/json")
        addHeader("Accept" , "application/json")
        addHeader("cc-app-name" , appName)
        addHeader("cc-app-version" , appVersion)
        addHeader("cc-app-instance-id" , appInstanceId)
        addHeader("cc-app-device" , appDevice)
        addHeader("cc-app-device-os" , appDeviceOS)
        addHeader("cc-app-device-os-version" , appDeviceOSVersion)
        addHeader("cc-app-device-manufacturer" , appDeviceManufacturer)
        addHeader("cc-screen-density" , appDeviceScreenDensity)

        if (cspSource != null) addHeader("x-csp-dhisp-source" , cspSource)
        if (cspTrackingId != null) addHeader("x-csp-dhisp-trackingid" , cspTrackingId)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val newRequest = chain.request().newBuilder()

        newRequest.addHeader("identity-provider" , identityProvider)
        newRequest.addHeader("cc-app-device-locale" , locale)
        val resendVerificationSuffix = "/user/resend-verification"
        // The match is on the full URL string, so a query string or trailing slash after the path
        // stops endsWith from matching.
        val url = chain.request().url().toString()

        if (!url.endsWith(resendVerificationSuffix)){
            //resend-verification requests get neither the common nor the authorization headers
            newRequest.addCommonHeaders()

            if (url.endsWith("/authorize")){
                newRequest.addHeader("Authorization" , "OAuth " + authStore.oktaAccessToken)
            } else {
                // With no token stored, the request goes out without Authorization rather than
                // carrying the literal text "Bearer null".
                if (authStore.lc3AuthToken != null){
                    newRequest.addHeader("Authorization" , "Bearer " + authStore.lc3AuthToken)
                }
            }
        }

        // Keep the original request's method and body
        newRequest.method(chain.request().method() , chain.request().body())

        // Tokens are read from authStore on each call, so a token changed there applies from the
        // next request on.
        return chain.proceed(newRequest.build())
    }
}
