package com.priveren.ddcs.lillycloud.services.cassieconsents

import com.priveren.ddcs.lillycloud.models.cassieconsent.LC3CassieConsent
import com.priveren.ddcs.lillycloud.models.cassieconsent.LC3CassieConsentsPost
import com.priveren.ddcs.lillycloud.services.LC3Initializer
import io.reactivex.Completable
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * Methods for interaction with Cassie consents endpoints.
 */
interface LCCassieConsentsService {

    /**
     * This request retrieves an array of LC3 Cassie Consents
     */
    @GET("/consents")
    fun getCassieConsents() : Observable<List<LC3CassieConsent>>

    /**
     * This request creates LC3 Cassie Consents
     */
    @POST("/consents")
    fun createCassieConsents(@Body lc3CassieConsentsToCreate: LC3CassieConsentsPost) : Completable

    /**
     * Both paths start with "/", so Retrofit resolves them from the host root and drops any path
     * in the base URL.
     */
    companion object : LC3Initializer<LCCassieConsentsService>()
}
