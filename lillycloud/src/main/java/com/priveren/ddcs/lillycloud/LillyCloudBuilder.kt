/*
 * Collects settings through chained setters and, in build, turns them into a LillyCloudImpl plus
 * the shared service instances it relies on. Setters only store values; build checks four nullable
 * essentials, creates the Okta OIDC config, sync auth client and authentication client when any is
 * missing, then builds one LC3HeaderInterceptor shared by every LC3 Retrofit service and one
 * HeaderInterceptor shared by the mulesoftBaseUrl services. The app and device lateinit fields,
 * identityProvider, locale and workflow are read by build, and the Okta ones by setupOkta, so
 * reading any while unset throws UninitializedPropertyAccessException. build assigns static
 * instance fields and LillyCloud.authStore, so a second build replaces them for every caller.
 */
package com.priveren.ddcs.lillycloud

import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build
import android.util.Log

import com.priveren.ddcs.lillycloud.implementation.LCBaseImpl
import com.priveren.ddcs.lillycloud.services.HCP.HCPService
import com.priveren.ddcs.lillycloud.services.HeaderInterceptor
import com.priveren.ddcs.lillycloud.services.LC3HeaderInterceptor
import com.priveren.ddcs.lillycloud.services.LC3Initializer
import com.priveren.ddcs.lillycloud.services.MulesoftInitializer
import com.priveren.ddcs.lillycloud.services.authorization.LCAuthenticationService
import com.priveren.ddcs.lillycloud.services.authorization.LCAuthorizationService
import com.priveren.ddcs.lillycloud.services.cassieconsents.LCCassieConsentsService
import com.priveren.ddcs.lillycloud.services.conditions.LCConditionsService
import com.priveren.ddcs.lillycloud.services.csp.CSPV2ConsentService
import com.priveren.ddcs.lillycloud.services.csp.CSPV2DocusignService
import com.priveren.ddcs.lillycloud.services.csp.CSPV2EnrollmentService
import com.priveren.ddcs.lillycloud.services.csp.CSPV2SavingsCardService
import com.priveren.ddcs.lillycloud.services.csp.CSPV2ServicesService
import com.priveren.ddcs.lillycloud.services.csp.LCCSPV1Service
import com.priveren.ddcs.lillycloud.services.devices.DeviceService
import com.priveren.ddcs.lillycloud.services.devices.LCDeviceService
import com.priveren.ddcs.lillycloud.services.medicationadministration.LCMedicationAdministrationService
import com.priveren.ddcs.lillycloud.services.medicationadministration.MedicationAdministrationService
import com.priveren.ddcs.lillycloud.services.medicationprofiles.LCMedicationProfilesService
import com.priveren.ddcs.lillycloud.services.medicationrequests.LCMedicationRequestService
import com.priveren.ddcs.lillycloud.services.medicationrequests.MedicationRequestService
import com.priveren.ddcs.lillycloud.services.medicationstatements.LCMedicationStatementsService
import com.priveren.ddcs.lillycloud.services.observations.LCObservationsService
import com.priveren.ddcs.lillycloud.services.observations.ObservationsService
import com.priveren.ddcs.lillycloud.services.user.LCApplicationService
import com.priveren.ddcs.lillycloud.services.user.LCUserService
import com.okta.authn.sdk.client.AuthenticationClient
import com.okta.authn.sdk.client.AuthenticationClients
import com.okta.oidc.OIDCConfig
import com.okta.oidc.Okta
import com.okta.oidc.clients.SyncAuthClient
import com.okta.oidc.storage.SharedPreferenceStorage

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * This builder will create a LillyCloud instance. Values are set using the LillyCloudBuilder
 * methods.
 *
 * [context] IS REQUIRED!!!
 *
 * ALL URL's are REQUIRED
 */
class LillyCloudBuilder<O, M, C, R>(
    private val observationDetailsClass: Class<O>,
    private val medicationAdminInfoClass: Class<M>,
    private val appConfigurationClass: Class<C>,
    private val medicationRequestRecommendationOutputsClass: Class<R>
) {
    /**
     * Nullable so that build can report a missing value with its own message; holds the
     * application context stored by context().
     */
    private var context: Context? = null
    /**
     * Base URL of every LC3 Retrofit service; Retrofit rejects a base URL that does not end with
     * '/', so a wrong value fails inside build.
     */
    internal var lc3BaseUrl: String? = null
    /**
     * Passed with lc3BaseUrl to LC3Initializer.buildClient for each LC3 service; build rejects
     * null but not an empty array.
     */
    internal var lc3CertificateShaArray: Array<String>? = null
    /**
     * The Okta settings are read only by setupOkta, so they may stay unset when all three Okta
     * objects are supplied directly.
     */
    internal lateinit var oktaClientId: String
    internal lateinit var oktaRedirectUri: String
    internal lateinit var oktaEndSessionRedirectUri: String
    /**
     * Spread into the OIDC builder as varargs; stays empty unless oktaScopes() is called.
     */
    internal var oktaScopes: Array<String> = arrayOf()
    /**
     * Org URI: setupOkta appends /oauth2/default for OIDC discovery but gives the authentication
     * client the bare value.
     */
    internal lateinit var oktaDiscoveryUri: String
    /**
     * This field and the app and device fields down to appDeviceScreenDensity, plus
     * identityProvider, feed LC3HeaderInterceptor in build, so each must be set first.
     */
    internal lateinit var appName: String
    internal lateinit var appVersion: String
    internal lateinit var appInstanceId: String
    internal lateinit var appDevice: String
    internal lateinit var appDeviceOS: String
    internal lateinit var appDeviceOSVersion: String
    internal lateinit var appDeviceManufacturer: String
    internal lateinit var appDeviceScreenDensity: String
    /**
     * May stay null; passed unchanged to both header interceptors.
     */
    internal var cspSource: String? = null
    internal var cspTrackingId: String? = null
    internal lateinit var identityProvider: String
    /**
     * These three are kept from the caller only when all three are set; otherwise setupOkta
     * rebuilds all of them in build.
     */
    private var oktaOidcConfig: OIDCConfig? = null
    private var oktaSyncAuthClient: SyncAuthClient? = null
    private var oktaAuthenticationClient: AuthenticationClient? = null
    /**
     * Null makes build fall back to AuthStore.init with the stored context.
     */
    internal var authStore: AuthStore? = null
    /**
     * Passed to LillyCloudImpl; the LC3 header reads impl.locale rather than this field.
     */
    internal lateinit var locale: String
    internal lateinit var workflow: String


    /**
     * Base URL of the CSP V2 services; build refuses null.
     */
    internal var mulesoftBaseUrl: String? = null

    /**
     * Builds all three Okta objects from the stored settings and overwrites whatever the three
     * fields held. Only build calls it, after checking context, so the context!! below holds
     * there.
     */
    private fun setupOkta() {
        val oidcConfigBuilder = OIDCConfig.Builder()
        oidcConfigBuilder.clientId(this.oktaClientId)
        oidcConfigBuilder.redirectUri(this.oktaRedirectUri)
        oidcConfigBuilder.endSessionRedirectUri(this.oktaEndSessionRedirectUri)
        oidcConfigBuilder.scopes(*this.oktaScopes)
        // For an org URI U this yields U/oauth2/default.
        oidcConfigBuilder.discoveryUri(this.oktaDiscoveryUri + "/oauth2/default")

        val oidcConfig = oidcConfigBuilder.create()
        this.oktaOidcConfig = oidcConfig
        // Tokens are kept in SharedPreferenceStorage on the application context.
        this.oktaSyncAuthClient =
            Okta.SyncAuthBuilder().withConfig(oidcConfig)
                .withContext(this.context)
                .withStorage(SharedPreferenceStorage(this.context))
                .also {
                    // Debuggable builds on an emulator cannot rely on a hardware backed keystore
                    if (0 != (this.context!!.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE)) {
                        // The hardware keystore requirement is dropped only when the debuggable
                        // flag is set and isEmulator matches; release builds and real devices keep
                        // the default.
                        if (isEmulator()) {
                            Log.d(
                                "LillyCloudBuilder",
                                "Emulator Detected."
                            )
                            it.setRequireHardwareBackedKeyStore(false)
                        }
                    }
                }
                .create()

        // Uses the org URI without the /oauth2/default suffix added above.
        this.oktaAuthenticationClient = AuthenticationClients.builder()
            .setOrgUrl(this.oktaDiscoveryUri)
            .build()
    }

    /**
     * Tests Build properties in order and returns true on the first prefix or substring match; no
     * match gives false. The first test needs BRAND and DEVICE both to start with "generic".
     */
    private fun isEmulator(): Boolean {
        if (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
            return true
        if (Build.FINGERPRINT.startsWith("generic"))
            return true
        if (Build.FINGERPRINT.startsWith("unknown"))
            return true
        if (Build.HARDWARE.contains("goldfish"))
            return true
        if (Build.HARDWARE.contains("ranchu"))
            return true
        if (Build.MODEL.contains("google_sdk"))
            return true
        if (Build.MODEL.contains("Emulator"))
            return true
        if (Build.MODEL.contains("Android SDK built for x86"))
            return true
        if (Build.MANUFACTURER.contains("Genymotion"))
            return true
        if (Build.PRODUCT.contains("sdk_google"))
            return true
        if (Build.PRODUCT.contains("google_sdk"))
            return true
        if (Build.PRODUCT.contains("sdk"))
            return true
        if (Build.PRODUCT.contains("sdk_x86"))
            return true
        if (Build.PRODUCT.contains("vbox86p"))
            return true
        if (Build.PRODUCT.contains("emulator"))
            return true
        if (Build.PRODUCT.contains("simulator"))
            return true
        return false
    }
    /**
     * REQUIRED: Pass your application context. Only its application context is kept.
     */
    fun context(context: Context): LillyCloudBuilder<O, M, C, R> {
        // Keeping the application context instead of the passed one avoids holding an Activity
        // past its life; setupOkta and AuthStore.init use it.
        this.context = context.applicationContext
        return this
    }

    /**
     * Default is to build the object from the other values
     */
    fun oktaOidcConfig(oidcConfig: OIDCConfig): LillyCloudBuilder<O, M, C, R> {
        // Kept only if the sync client and authentication client are also supplied; otherwise
        // setupOkta in build replaces it.
        this.oktaOidcConfig = oidcConfig
        return this
    }

    /**
     * Default is to build the object from the other values
     */
    fun oktaSyncAuthClient(oktaSyncAuthClient: SyncAuthClient): LillyCloudBuilder<O, M, C, R> {
        // Same rule as oktaOidcConfig: replaced unless all three Okta objects are supplied.
        this.oktaSyncAuthClient = oktaSyncAuthClient
        return this
    }

    /**
     * Default is to build the object from the other values
     */
    fun oktaAuthenticationClient(oktaAuthenticationClient: AuthenticationClient): LillyCloudBuilder<O, M, C, R> {
        // Same rule as oktaOidcConfig: replaced unless all three Okta objects are supplied.
        this.oktaAuthenticationClient = oktaAuthenticationClient
        return this
    }

    /**
     * Default is to build the object with the default values
     */
    fun authStore(authStore: AuthStore): LillyCloudBuilder<O, M, C, R> {
        this.authStore = authStore
        return this
    }

    /**
     * REQUIRED: must end with '/'
     */
    fun lc3BaseUrl(baseUrl: String): LillyCloudBuilder<O, M, C, R> {
        // Not checked here; the trailing '/' is enforced by Retrofit when build creates the
        // services.
        this.lc3BaseUrl = baseUrl
        return this
    }

    /**
     * REQUIRED
     */
    fun oktaClientId(oktaClientId: String): LillyCloudBuilder<O, M, C, R> {
        this.oktaClientId = oktaClientId
        return this
    }

    /**
     * REQUIRED
     */
    fun oktaRedirectUri(oktaRedirectUri: String): LillyCloudBuilder<O, M, C, R> {
        this.oktaRedirectUri = oktaRedirectUri
        return this
    }

    /**
     * REQUIRED
     */
    fun oktaEndSessionRedirectUri(oktaEndSessionRedirectUri: String): LillyCloudBuilder<O, M, C, R> {
        this.oktaEndSessionRedirectUri = oktaEndSessionRedirectUri
        return this
    }

    /**
     * REQUIRED: default is an empty array
     */
    fun oktaScopes(oktaScopes: Array<String>): LillyCloudBuilder<O, M, C, R> {
        this.oktaScopes = oktaScopes
        return this
    }

    /**
     * REQUIRED
     */
    fun oktaDiscoveryUri(oktaDiscoveryUri: String): LillyCloudBuilder<O, M, C, R> {
        this.oktaDiscoveryUri = oktaDiscoveryUri
        return this
    }

    /**
     * REQUIRED: s == "sha256/AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA="
     */
    fun lc3CertificateShaArray(lc3CertificateShaArray: Array<String>): LillyCloudBuilder<O, M, C, R> {
        // Stored as given and handed to LC3Initializer.buildClient for every LC3 service.
        this.lc3CertificateShaArray = lc3CertificateShaArray
        return this
    }

    /**
     * REQUIRED: Application name
     */
    fun appName(appName: String): LillyCloudBuilder<O, M, C, R> {
        this.appName = appName
        return this
    }

    /**
     * REQUIRED: Application Version
     */
    fun appVersion(appVersion: String): LillyCloudBuilder<O, M, C, R> {
        this.appVersion = appVersion
        return this
    }

    /**
     * REQUIRED: UUID for application installation on device.
     */
    fun appInstanceId(appInstanceId: String): LillyCloudBuilder<O, M, C, R> {
        this.appInstanceId = appInstanceId
        return this
    }

    /**
     * REQUIRED: Type of device (mobile)
     */
    fun appDevice(appDevice: String): LillyCloudBuilder<O, M, C, R> {
        this.appDevice = appDevice
        return this
    }

    /**
     * REQUIRED: Mobile OS (Android)
     */
    fun appDeviceOS(appDeviceOS: String): LillyCloudBuilder<O, M, C, R> {
        this.appDeviceOS = appDeviceOS
        return this
    }

    /**
     * REQUIRED FOR CSP: source for CSP
     */
    fun cspSource(cspSource: String): LillyCloudBuilder<O, M, C, R> {
        this.cspSource = cspSource
        return this
    }

    /**
     * REQUIRED FOR CSP: tracking id for CSP
     */
    fun cspTrackingId(cspTrackingId: String): LillyCloudBuilder<O, M, C, R> {
        this.cspTrackingId = cspTrackingId
        return this
    }

    /**
     * REQUIRED: Mobile OS Version (8.1.0)
     */
    fun appDeviceOSVersion(appDeviceOSVersion: String): LillyCloudBuilder<O, M, C, R> {
        this.appDeviceOSVersion = appDeviceOSVersion
        return this
    }

    /**
     * REQUIRED: Mobile Device Manufacturer (samsung)
     */
    fun appDeviceManufacturer(appDeviceManufacturer: String): LillyCloudBuilder<O, M, C, R> {
        this.appDeviceManufacturer = appDeviceManufacturer
        return this
    }

    /**
     * Mobile Device Screen Density (hdpi/large/tvdpi)
     */
    fun appDeviceScreenDensity(appDeviceScreenDensity: String): LillyCloudBuilder<O, M, C, R> {
        // build reads this lateinit field for the LC3 header, so it must be set before build.
        this.appDeviceScreenDensity = appDeviceScreenDensity
        return this
    }

    /**
     * REQUIRED: Okta IdentityProvider
     */
    fun identityProvider(identityProvider: String): LillyCloudBuilder<O, M, C, R> {
        this.identityProvider = identityProvider
        return this
    }

    /**
     * REQUIRED: Locale of app
     */
    fun locale(locale: String): LillyCloudBuilder<O, M, C, R> {
        this.locale = locale
        return this
    }

    /**
     * REQUIRED
     */
    fun workflow(workflow: String): LillyCloudBuilder<O, M, C, R> {
        this.workflow = workflow
        return this
    }

    /**
     * REQUIRED
     */
    fun mulesoftBaseUrl(mulesoftBaseUrl: String): LillyCloudBuilder<O, M, C, R> {
        this.mulesoftBaseUrl = mulesoftBaseUrl
        return this
    }

    /**
     * Creates the Retrofit service [S] on the LC3 base URL.
     */
    private inline fun <reified S> buildLC3Service(interceptor: LC3HeaderInterceptor): S {
        // build checks both for null before calling this, so the !! assertions hold there; each
        // call builds a new Retrofit and calls LC3Initializer.buildClient again.
        val url = this.lc3BaseUrl!!
        val shaArray = this.lc3CertificateShaArray!!
        // inline with reified S lets S::class.java name the Retrofit interface at runtime.
        return Retrofit.Builder().apply {
            baseUrl(url)
            addConverterFactory(LC3Moshi.converterFactory)
            addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            client(LC3Initializer.buildClient(url, interceptor, shaArray))
        }.build().create(S::class.java)
    }

    /**
     * Creates the Retrofit service [S] on the Mulesoft base URL.
     */
    private inline fun <reified S> buildMulesoftService(interceptor: HeaderInterceptor): S {
        val url = this.mulesoftBaseUrl!!
        return Retrofit.Builder().apply {
            baseUrl(url)
            addConverterFactory(LC3Moshi.converterFactory)
            addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            // Unlike the LC3 path, no certificate array or URL is passed to buildClient.
            client(MulesoftInitializer.buildClient(interceptor))
        }.build().create(S::class.java)
    }

    /**
     * This takes all the builder data and builds the LillyCloudImpl component
     */
    fun build(): LillyCloud<O, M, C, R> {
        // These four fields are nullable, so they are checked here with named messages;
        // checkNotNull throws IllegalStateException.
        checkNotNull(this.context) { "missing context" }
        checkNotNull(this.lc3BaseUrl) { "missing lc3BaseUrl" }
        checkNotNull(this.lc3CertificateShaArray) { "missing lc3CertificateShaArray" }
        checkNotNull(this.mulesoftBaseUrl) { "missing mulesoftBaseUrl" }

        when {
            this.oktaOidcConfig == null -> {
                setupOkta()
            }
            this.oktaSyncAuthClient == null -> {
                setupOkta()
            }
            this.oktaAuthenticationClient == null -> {
                setupOkta()
            }
        }

        // By here all three Okta objects are non-null; the same sync client goes to both
        // LillyCloudImpl and LCBaseImpl.
        val impl =
            LillyCloudImpl(
                this.oktaSyncAuthClient!!,
                this.oktaAuthenticationClient!!,
                LCBaseImpl(this.oktaSyncAuthClient!!),
                this.locale,
                this.workflow,
                observationDetailsClass,
                medicationAdminInfoClass,
                appConfigurationClass,
                medicationRequestRecommendationOutputsClass
            )
        // Set on LillyCloud rather than on the impl, so it applies to every user of
        // LillyCloud.authStore.
        LillyCloud.authStore = this.authStore ?: AuthStore.init(this.context!!)
        // One interceptor instance is shared by all LC3 services built below; cspTrackingId and
        // cspSource may be null.
        val client = LC3HeaderInterceptor(
            this.appName,
            this.appVersion,
            this.appInstanceId,
            this.appDevice,
            this.appDeviceOS,
            this.appDeviceOSVersion,
            this.appDeviceManufacturer,
            this.appDeviceScreenDensity,
            this.identityProvider,
            impl.locale,
            this.cspTrackingId,
            this.cspSource
        )

        // Each service is created on lc3BaseUrl and stored in a shared instance field, so these
        // services exist only after build has run. The type argument, not the holder, defines the
        // Retrofit calls, as with DeviceService for LCDeviceService.
        LCAuthorizationService.instance = buildLC3Service<LCAuthorizationService>(client)
        LCAuthenticationService.instance = buildLC3Service<LCAuthenticationService>(client)
        LCUserService.instance = buildLC3Service<LCUserService>(client)
        LCApplicationService.instance = buildLC3Service<LCApplicationService>(client)
        LCDeviceService.instance = buildLC3Service<DeviceService>(client)
        LCCSPV1Service.instance = buildLC3Service<LCCSPV1Service>(client)
        LCMedicationAdministrationService.instance =
            buildLC3Service<MedicationAdministrationService>(client)
        LCCassieConsentsService.instance = buildLC3Service<LCCassieConsentsService>(client)
        LCMedicationStatementsService.instance =
            buildLC3Service<LCMedicationStatementsService>(client)
        LCMedicationProfilesService.instance = buildLC3Service<LCMedicationProfilesService>(client)
        LCConditionsService.instance = buildLC3Service<LCConditionsService>(client)
        LCObservationsService.instance = buildLC3Service<ObservationsService>(client)
        LCMedicationRequestService.instance = buildLC3Service<MedicationRequestService>(client)
        HCPService.instance = buildLC3Service<HCPService>(client)

        // Carries only the CSP tracking id and source, unlike the LC3 header.
        val mulesoftClient = HeaderInterceptor(this.cspTrackingId, this.cspSource)

        // The CSP V2 services use mulesoftBaseUrl and this interceptor, without
        // lc3CertificateShaArray.
        CSPV2ConsentService.instance =
            buildMulesoftService<CSPV2ConsentService>(mulesoftClient)
        CSPV2EnrollmentService.instance =
            buildMulesoftService<CSPV2EnrollmentService>(mulesoftClient)
        CSPV2SavingsCardService.instance =
            buildMulesoftService<CSPV2SavingsCardService>(mulesoftClient)
        CSPV2ServicesService.instance =
            buildMulesoftService<CSPV2ServicesService>(mulesoftClient)
        CSPV2DocusignService.instance =
            buildMulesoftService<CSPV2DocusignService>(mulesoftClient)


        // Returned only after every service instance is assigned, so callers can use them at once.
        return impl
    }
}
