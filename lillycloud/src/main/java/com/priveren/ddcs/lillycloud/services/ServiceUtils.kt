/*
 * Shortcuts that apply a configuration block to a fresh OkHttp or Retrofit builder and build it,
 * plus a map-to-headers addAll.
 */
package com.priveren.ddcs.lillycloud.services

import okhttp3.Headers
import okhttp3.OkHttpClient
import retrofit2.Retrofit

inline fun OkHttpClient(init: OkHttpClient.Builder.() -> Unit) = OkHttpClient.Builder().apply(init).build()

inline fun Retrofit(init: Retrofit.Builder.() -> Unit) = Retrofit.Builder().apply(init).build()

inline fun Headers.Builder.addAll(headers: Map<String, String>) = addAll(Headers.of(headers))
