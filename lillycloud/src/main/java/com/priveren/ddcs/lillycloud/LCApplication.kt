package com.priveren.ddcs.lillycloud

import com.priveren.ddcs.lillycloud.models.appsettings.LC3AppSettingsResponse
import com.priveren.ddcs.lillycloud.models.appsettings.LC3AppSettingsUpdate
import com.priveren.ddcs.lillycloud.models.configuration.LC3AppConfiguration
import com.priveren.ddcs.lillycloud.models.configuration.LC3IdentityProviderResponse
import io.reactivex.Observable
import java.time.Instant

/**
 * LC3 interface defines app interface methods
 */
interface LCApplication<C> : LCBase {
    /**
     * Redeem an activation code
     *
     * @param activationCode (alphabetic string code used to redeem for organization_id)
     * @return (true if activation code redeemed successfully, false otherwise)
     */
    fun redeemActivationCode(activationCode: String): Observable<Boolean>

    /**
     * Update one or more app settings for the user
     *
     * @param appSettings (Optional data class for all possible app setting to be used in update)
     * @return (true if app settings set successfully, false otherwise)
     */
    fun updateAppSettings(appSettings: LC3AppSettingsUpdate): Observable<Boolean>

    /**
    * Get all or one app settings for the user
    * <p>
    * data class of app settings response if app settings got successfully, null otherwise
    */
    fun getAppSettings(): Observable<LC3AppSettingsResponse>

    /**
     * Get app configuration
     *
     * @param configVersion (version of the app configuration to request)
     * @param market (CSP market param to determine which market app configuration belongs to)
     * @param locale (CSP locale param to determine app language)
     * @param ifModifiedSince (Optional Instant value to be used in `If-Modified-Since` header for checking if config has changed since the specified date or not)
     *
     * @return data class of app config for CSP
     */
    fun getAppConfiguration(
        configVersion: String,
        market: String,
        locale: String,
        ifModifiedSince: Instant?
    ): Observable<LC3AppConfiguration<C>>

    /**
    * Get Identity Provider Details
    *
    * @param id (Optional identity provider id)
    * @param name (Optional identity provider name)
    * @param systemId (String to determine system id to send header for making the API call)
    * @param isDisabled (Optional Boolean value to filter identity providers by their disabled state)
    *
    * @return data class of identity provider details for CSP
    */
    fun getIdentityProviders(
        id: String?,
        name: String?,
        systemId: String,
        isDisabled: Boolean?,
    ): Observable<LC3IdentityProviderResponse>
}
