/*
 * Builds Retrofit implementations of a service interface T and exposes one through instance. init
 * and create share one setup: Moshi converter, RxJava2 call adapter, and an OkHttp client with the
 * given header interceptor. init stores the result, create only returns it, and initMock stores a
 * supplied object instead.
 */
package com.priveren.ddcs.lillycloud.services

import com.priveren.ddcs.lillycloud.LC3Moshi
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

abstract class MulesoftInitializer<T : Any> {
    @Volatile
    lateinit var instance: T

    @PublishedApi
    internal companion object {
        @Volatile
        private var client: OkHttpClient? = null

        // Returns the shared client if one is set, otherwise builds one with the given header interceptor
        fun buildClient(headerInterceptor: Interceptor) =
            client ?: synchronized(this) {
                client ?: OkHttpClient {
                    connectTimeout(20, TimeUnit.SECONDS)
                    readTimeout(60, TimeUnit.SECONDS)
                    addInterceptor(headerInterceptor)
                }
            }
    }

    inline fun <reified S : T> init(
        baseUrl: String,
        headerInterceptor: Interceptor
    ) {
        instance = Retrofit.Builder().apply {
            baseUrl(baseUrl)
            addConverterFactory(LC3Moshi.converterFactory)
            addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            client(buildClient(headerInterceptor))
        }.build().create(S::class.java)
    }

    /**
     * Leaves instance untouched, so a caller can hold extra service objects, such as ones for
     * other base URLs.
     */
    inline fun <reified S : T> create(baseUrl: String, headerInterceptor: Interceptor): T =
        Retrofit.Builder().apply {
            baseUrl(baseUrl)
            addConverterFactory(LC3Moshi.converterFactory)
            addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            client(buildClient(headerInterceptor))
        }.build().create(S::class.java)

    fun <S : T> initMock(mock: S) {
        instance = mock
    }
}
