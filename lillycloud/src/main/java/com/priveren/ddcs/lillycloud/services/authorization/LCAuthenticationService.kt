package com.priveren.ddcs.lillycloud.services.authorization

import com.priveren.ddcs.lillycloud.services.LC3Initializer
import io.reactivex.Completable
import retrofit2.http.POST

/**
 * Provides access to various authorization endpoints.
 */
interface LCAuthenticationService {

    /**
     * Logout request to LC3
     */
    @POST("/logout")
    fun logout(): Completable

    /**
     * The companion extends LC3Initializer, so its members are reached through the interface name.
     */
    companion object : LC3Initializer<LCAuthenticationService>()
}
