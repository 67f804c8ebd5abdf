/*
 * Builds Retrofit service objects for LC3 endpoints with Moshi conversion, RxJava2 call adapters
 * and a shared pinned OkHttp client. The init path stores the service in instance for later use,
 * create returns one without storing it, and initMock lets tests put a substitute object there
 * instead.
 */
package com.priveren.ddcs.lillycloud.services

import com.priveren.ddcs.lillycloud.LC3Moshi
import java.util.concurrent.TimeUnit
import okhttp3.CertificatePinner
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

open class LC3Initializer<T : Any> {

    /**
     * Reading it before init or initMock has run throws UninitializedPropertyAccessException; the
     * volatile write makes the service visible to other threads.
     */
    @Volatile
    lateinit var instance: T

    /**
     * Inline with a reified S so S::class.java can name the concrete Retrofit interface while the
     * result is typed as T.
     */
    inline fun <reified S : T> create(baseUrl: String, headerInterceptor: Interceptor, certificateShaArray: Array<String>): T {
        val builder = Retrofit.Builder()
        builder.baseUrl(baseUrl)
        builder.addConverterFactory(LC3Moshi.converterFactory)
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        builder.client(buildClient(baseUrl, headerInterceptor, certificateShaArray))
        val retrofit = builder.build()
        return retrofit.create(S::class.java)
    }

    inline fun <reified S : T> init(baseUrl: String, headerInterceptor: Interceptor, certificateShaArray: Array<String>) {
        val builder = Retrofit.Builder()
        builder.baseUrl(baseUrl)
        builder.addConverterFactory(LC3Moshi.converterFactory)
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        builder.client(buildClient(baseUrl, headerInterceptor, certificateShaArray))
        val retrofit = builder.build()
        instance = retrofit.create(S::class.java)
    }

    fun <S : T> initMock(mock: S) {
        instance = mock
    }

    companion object {

        @Volatile
        private var client: OkHttpClient? = null

        fun buildClient(baseUrl: String,
                        headerInterceptor: Interceptor,
                        certificateShaArray: Array<String>): OkHttpClient {
            // Double-checked locking on the companion: the client lives there, so it is shared by
            // every LC3Initializer, and once built, later calls return it and ignore their
            // baseUrl, interceptor and pins.
            return client ?: synchronized(this) {
                client ?: run {
                    val builder = OkHttpClient.Builder()

                    // 20 seconds time out interval for connectTimeout
                    // 60 seconds time out interval for readTimeout
                    builder.connectTimeout(20, TimeUnit.SECONDS)
                    builder.readTimeout(60, TimeUnit.SECONDS)
                    builder.addInterceptor(headerInterceptor)
                    // Takes the piece after the first "//", so a baseUrl without "//" throws an
                    // index error here.
                    val hostname = baseUrl.split("//".toRegex()).toTypedArray()[1]
                    val certificatePinner = CertificatePinner.Builder()
                            .add(hostname, *certificateShaArray)
                            .build()
                    val newClient = builder
                            .certificatePinner(certificatePinner)
                            .build()
                    client = newClient
                    newClient
                }
            }
        }
    }
}
