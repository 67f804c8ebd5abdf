/*
 * Implements the application-level calls against LCApplicationService.instance: activation code
 * redemption, reading and updating app settings, app configuration and identity providers. Each
 * call runs on the IO scheduler behind a retry handler, and authorization is forwarded to the
 * wrapped LCBaseImpl. Redemption and settings update are completion-only requests, which are
 * turned into an Observable that emits true when they finish. The app configuration arrives as a
 * raw ResponseBody and is decoded with the shared LC3Moshi instance into the caller-chosen type C.
 */
package com.priveren.ddcs.lillycloud.implementation

import com.priveren.ddcs.lillycloud.LC3Moshi
import com.priveren.ddcs.lillycloud.LCApplication
import com.priveren.ddcs.lillycloud.LCBase
import com.priveren.ddcs.lillycloud.models.LC3JWT
import com.priveren.ddcs.lillycloud.models.appsettings.LC3AppSettingsResponse
import com.priveren.ddcs.lillycloud.models.appsettings.LC3AppSettingsUpdate
import com.priveren.ddcs.lillycloud.models.configuration.LC3AppConfiguration
import com.priveren.ddcs.lillycloud.models.configuration.LC3IdentityProviderResponse
import com.priveren.ddcs.lillycloud.models.softwareactivation.LC3ActivationCode
import com.priveren.ddcs.lillycloud.retryFlowableHandler
import com.priveren.ddcs.lillycloud.retryObservableHandler
import com.priveren.ddcs.lillycloud.services.user.LCApplicationService
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.time.Instant
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * appConfigurationClass may be null, and in that case no JSON is parsed and every configuration
 * result holds a null configuration.
 */
class LCApplicationImpl<C>(
    private val appConfigurationClass: Class<C>?,
    private val baseImpl: LCBaseImpl
) : LCApplication<C>, LCBase by baseImpl {
    // A 304 (not modified) response carries no configuration
    private fun Response<ResponseBody>.withParsedAppConfiguration() =
        LC3AppConfiguration<C>().apply {
            if (this@withParsedAppConfiguration.code() == 304) {
                this.configuration = null
            } else {
                // A missing body is read as an empty string; string() consumes the OkHttp body, so
                // it can be read only once here.
                this.configuration =
                    appConfigurationClass?.let {
                        // For example, a 200 reply with a JSON object in its body becomes one
                        // instance of the class given as appConfigurationClass.
                        LC3Moshi
                            .instance
                            .adapter(appConfigurationClass)
                            .fromJson(this@withParsedAppConfiguration.body()?.string() ?: "")
                    }
            }
        }

    override fun authorize(): Observable<Boolean> {
        return baseImpl.authorize()
    }

    override fun authorizeLogin(): Observable<LC3JWT> {
        return baseImpl.authorizeLogin()
    }

    override fun getOktaAuthToken(): Single<String> {
        return baseImpl.getOktaAuthToken()
    }

    override fun refreshOktaTokens(): Observable<Boolean> {
        return baseImpl.refreshOktaTokens()
    }

    /**
     * Emits true once the request completes. An error that the retry handler lets through ends the
     * stream with that error, so false is never emitted.
     */
    override fun redeemActivationCode(activationCode: String): Observable<Boolean> {
        return LCApplicationService
            .instance
            .redeemActivationCode(LC3ActivationCode(activationCode))
            .subscribeOn(Schedulers.io())
            .retryWhen(retryFlowableHandler())
            .andThen(Observable.just(true))
    }

    /**
     * Same completion-to-true pattern as redeemActivationCode.
     */
    override fun updateAppSettings(appSettings: LC3AppSettingsUpdate): Observable<Boolean> {
        return LCApplicationService
            .instance
            .updateAppSettings(appSettings)
            .subscribeOn(Schedulers.io())
            .retryWhen(retryFlowableHandler())
            .andThen(Observable.just(true))
    }

    override fun getAppSettings(): Observable<LC3AppSettingsResponse> {
        return LCApplicationService
            .instance
            .getAppSettings()
            .subscribeOn(Schedulers.io())
            .retryWhen(retryObservableHandler())
    }

    override fun getAppConfiguration(
        configVersion: String,
        market: String,
        locale: String,
        ifModifiedSince: Instant?
    ): Observable<LC3AppConfiguration<C>> {
        // map comes before subscribeOn and retryWhen, so parsing also runs on the IO scheduler,
        // and a parsing error reaches the retry handler just like a network error does.
        return LCApplicationService
            .instance
            .getAppConfiguration(
                configVersion,
                market,
                locale,
                ifModifiedSince
            )
            .map { it.withParsedAppConfiguration() }
            .subscribeOn(Schedulers.io())
            .retryWhen(retryObservableHandler())
    }

    /**
     * Only systemId is required, and the other filters are passed through as given, including when
     * they are null.
     */
    override fun getIdentityProviders(id: String?, name: String?, systemId: String, isDisabled: Boolean?): Observable<LC3IdentityProviderResponse> =
        LCApplicationService
            .instance
            .getIdentityProviders(id, name, systemId, isDisabled)
            .subscribeOn(Schedulers.io())
            .retryWhen(retryObservableHandler())
}
