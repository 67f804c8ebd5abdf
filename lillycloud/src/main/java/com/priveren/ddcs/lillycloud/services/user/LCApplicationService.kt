package com.priveren.ddcs.lillycloud.services.user

import com.priveren.ddcs.lillycloud.models.appsettings.LC3AppSettingsResponse
import com.priveren.ddcs.lillycloud.models.appsettings.LC3AppSettingsUpdate
import com.priveren.ddcs.lillycloud.models.configuration.LC3IdentityProviderResponse
import com.priveren.ddcs.lillycloud.models.softwareactivation.LC3ActivationCode
import com.priveren.ddcs.lillycloud.services.LC3Initializer
import io.reactivex.Completable
import io.reactivex.Observable
import java.time.Instant
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * App-level APIs
 */
interface LCApplicationService {
    /**
     * Retrieves the authenticated user settings for each app registered with those settings.
     */
    @GET("/app-settings")
    fun getAppSettings(): Observable<LC3AppSettingsResponse>

    /**
     * Retrieves the identity providers available for the user
     * @param id The ID of the identity provider
     * @param name The name of the identity provider
     * @param systemId The systemId of the identity provider; only identity providers with the specified systemId will be returned
     * @param isDisabled Filter on whether the identity provider is disabled
     */
    @GET("/identity-providers")
    fun getIdentityProviders(@Query("id") id: String?,
                             @Query("name") name: String?,
                             @Query("systemId") systemId: String,
                             @Query("isDisabled") isDisabled: Boolean?): Observable<LC3IdentityProviderResponse>

    /**
     * Updates the authenticated user settings for an app registered with those settings.
     * @param lc3AppSettings - The updated app settings for the user
     */
    @PUT("/app-settings")
    fun updateAppSettings(@Body lc3AppSettings: LC3AppSettingsUpdate): Completable


    /**
     * Returns Completable, so any response body is discarded and the caller only sees completion
     * or an error.
     */
    @POST("/software-activation/codes/redeem")
    fun redeemActivationCode(@Body lc3ActivationCode: LC3ActivationCode): Completable


    /**
     * Wrapping the body in Response means the caller gets the status code and headers and parses
     * the raw body itself. Non-2xx statuses arrive as values rather than as errors. A null
     * ifModifiedSinceTime leaves the query parameter out entirely. The path values are URL-encoded
     * into their segments.
     */
    @GET("/configuration/{configVersion}/{market}/{locale}")
    fun getAppConfiguration(
        @Path("configVersion") configVersion: String,
        @Path("market") market: String,
        @Path("locale") locale: String,
        @Query("ifModifiedSince") ifModifiedSinceTime: Instant?
    ): Observable<Response<ResponseBody>>

    /**
     * The companion inherits from LC3Initializer typed to this interface, so its members are
     * reached as LCApplicationService.<member>.
     */
    companion object: LC3Initializer<LCApplicationService>()
}
