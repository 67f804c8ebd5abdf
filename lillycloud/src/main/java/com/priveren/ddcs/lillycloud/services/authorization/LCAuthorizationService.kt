package com.priveren.ddcs.lillycloud.services.authorization

import com.priveren.ddcs.lillycloud.models.LC3JWT
import com.priveren.ddcs.lillycloud.services.LC3Initializer
import io.reactivex.Observable
import retrofit2.http.POST

/**
 * Provides access to the JWT endpoint.
 */
interface LCAuthorizationService {

    /**
     * This post request reauthorizes a user by refreshing their JWT.
     */
    @POST("/authorize")
    fun authorize(): Observable<LC3JWT>

    /**
     * Each call emits one LC3JWT and completes. A non-2xx status arrives as an HttpException
     * error.
     */
    companion object : LC3Initializer<LCAuthorizationService>()
}
