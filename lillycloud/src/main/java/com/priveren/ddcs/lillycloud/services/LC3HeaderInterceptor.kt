/*
 * Replaces the base interceptor's header logic for LC3 calls without calling it: it sends JSON,
 * app, device, locale and identity-provider headers, then adds the CSP headers only when their
 * constructor values are non-null, with no fallback. The Authorization header depends on the
 * request URL and on tokens read from LillyCloud.authStore on every call, so a token change takes
 * effect on the next request.
 */
package com.priveren.ddcs.lillycloud.services

import com.priveren.ddcs.lillycloud.LillyCloud
import okhttp3.Interceptor
import okhttp3.Response

class LC3HeaderInterceptor(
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
    cspTrackingId: String?,
    cspSource: String?
) : HeaderInterceptor(cspTrackingId, cspSource) {

    // adds the app/device headers and picks the Authorization scheme by endpoint
    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()
        val headerBuilder = chain.request().headers().newBuilder()

        val newHeaderBuilder = headerBuilder.addAll(mapOf(
            "Content-Type" to "application/json",
            "Accept" to "application/json",
            "identity-provider" to identityProvider,
            "cc-app-device-locale" to locale,
            "cc-app-name" to appName,
            "cc-app-version" to appVersion,
            "cc-app-instance-id" to appInstanceId,
            "cc-app-device" to appDevice,
            "cc-app-device-os" to appDeviceOS,
            "cc-app-device-os-version" to appDeviceOSVersion,
            "cc-app-device-manufacturer" to appDeviceManufacturer,
            "cc-screen-density" to appDeviceScreenDensity
        ))

        requestBuilder.headers(newHeaderBuilder.build())

        // OkHttp matches header names without regard to case, so these lowercase names are the
        // same headers the base class spells in mixed case.
        cspSource?.run {
            requestBuilder.addHeader("x-csp-dhisp-source", this)
        }

        cspTrackingId?.run {
            requestBuilder.addHeader("x-csp-dhisp-trackingid", this)
        }

        val url = chain.request().url().toString()

        if (url.endsWith("/authorize")) {
            val key = "Authorization"
            val value = "OAuth ${LillyCloud.authStore.oktaAccessToken}"
            requestBuilder.addHeader(key, value)
        } else if (LillyCloud.authStore.lc3AuthToken == null) {
            // no LC3 token yet: the request goes out without Authorization
        } else {
            val key = "Authorization"
            val value = "Bearer ${LillyCloud.authStore.lc3AuthToken}"
            requestBuilder.addHeader(key, value)
        }

        requestBuilder.method(chain.request().method(), chain.request().body())

        return chain.proceed(requestBuilder.build())
    }
}
