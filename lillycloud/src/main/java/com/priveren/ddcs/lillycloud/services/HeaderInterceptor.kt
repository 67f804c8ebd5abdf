/*
 * Rebuilds each outgoing OkHttp request with a bearer token read from LillyCloud.authStore at send
 * time, JSON content headers and two CSP headers whose values fall back to defaults when the
 * constructor gets null.
 */
package com.priveren.ddcs.lillycloud.services

import com.priveren.ddcs.lillycloud.LillyCloud
import java.util.UUID
import okhttp3.Interceptor
import okhttp3.Response

open class HeaderInterceptor(
    protected val cspTrackingId: String?,
    protected val cspSource: String?
) : Interceptor {
    companion object {
        /**
         * Created once when the companion is first used, so every interceptor built without a
         * tracking id sends the same value for the life of the process.
         */
        val TRACKING_ID = UUID.randomUUID().toString()
    }

    // adds the auth, content and CSP tracking headers to every request
    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()
        val headerBuilder = chain.request().headers().newBuilder()
        val cspTracing = cspTrackingId ?: TRACKING_ID
        val cspSourceValue = cspSource ?: "lillyplus"

        val newHeaderBuilder = headerBuilder.addAll(mapOf(
            "Authorization" to "Bearer ${LillyCloud.authStore.oktaAccessToken}",
            "Content-Type" to "application/json",
            "Accept" to "application/json",
            "X-CSP-DHISP-TrackingId" to cspTracing,
            "X-CSP-DHISP-Source" to cspSourceValue
        ))

        requestBuilder.headers(newHeaderBuilder.build())

        requestBuilder.method(chain.request().method(), chain.request().body())

        return chain.proceed(requestBuilder.build())
    }
}
