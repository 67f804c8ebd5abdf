/*
 * Collects configuration through chained setters. build() then checks it, sets up the Okta OIDC
 * and authentication clients unless tests injected them, creates the LillyCloudImpl it returns,
 * and installs a Retrofit proxy into each service type's instance field. Setters only store values
 * and nothing is created until build(), so they can be called in any order as long as all come
 * first. Context, lc3BaseUrl, the certificate array and mulesoftBaseUrl are checked up front,
 * while an unset lateinit string fails only when build() or setupOkta() first reads it. Two header
 * interceptors are made: one carrying app and device details for the lc3BaseUrl services, and one
 * carrying only the two csp values for the mulesoftBaseUrl services.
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

import org.jetbrains.annotations.TestOnly

import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory

/**
 * The four Class tokens are used only to be forwarded to LillyCloudImpl, which ties the generic
 * types O, M, C and R of the returned LillyCloud to concrete model classes.
 */
class LillyCloudBuilder<O, M, C, R>(
    private val observationDetailsClass: Class<O>,
    private val medicationAdminInfoClass: Class<M>,
    private val appConfigurationClass: Class<C>,
    private val medicationRequestRecommendationOutputsClass: Class<R>
) {
    
    /**
     * Nullable so build() can reject it with a clear message. The lateinit fields below have no
     * such check and throw UninitializedPropertyAccessException on first read if their setter was
     * never called.
     */
    internal var lc3BaseUrl: String? = null
    internal lateinit var oktaClientId: String
    internal lateinit var oktaRedirectUri: String
    internal lateinit var oktaEndSessionRedirectUri: String
    /**
     * Defaults to an empty array, so if oktaScopes() is never called the spread in setupOkta
     * passes no scopes at all.
     */
    internal var oktaScopes: Array<String> = arrayOf()
    internal lateinit var oktaDiscoveryUri: String
    /**
     * Passed to LC3Initializer.buildClient for every lc3BaseUrl service. build() refuses to run
     * while it is null.
     */
    internal var lc3CertificateShaArray: Array<String>? = null
    internal lateinit var appName: String
    internal lateinit var appVersion: String
    internal lateinit var appInstanceId: String
    internal lateinit var appDevice: String
    internal lateinit var appDeviceOS: String
    internal lateinit var appDeviceOSVersion: String
    internal lateinit var appDeviceManufacturer: String
    internal lateinit var appDeviceScreenDensity: String
    /**
     * Optional. When unset, null reaches both header interceptors instead of build() failing.
     */
    internal var cspSource: String? = null
    internal var cspTrackingId: String? = null
    internal lateinit var identityProvider: String
    /**
     * Holds the application context set by context(). setupOkta and AuthStore.init both read it,
     * so build() checks it before either runs.
     */
    private var context: Context? = null
    private var oktaOidcConfig: OIDCConfig? = null
    private var oktaSyncAuthClient: SyncAuthClient? = null
    private var oktaAuthenticationClient: AuthenticationClient? = null
    /**
     * Test hook. When null, build() falls back to AuthStore.init(context).
     */
    internal var authStore: AuthStore? = null
    /**
     * Passed to LillyCloudImpl together with workflow. The LC3 header locale is taken from
     * okta.getLocale(), not read from this field.
     */
    internal lateinit var locale: String
    internal lateinit var workflow: String
    /**
     * Base URL for the five CSPV2 services. Those services use HeaderInterceptor and receive no
     * certificate array.
     */
    internal var mulesoftBaseUrl: String? = null
    
    /**
     * Needs context plus the client id, both redirect URIs and the discovery URI to be set first;
     * build() calls it only after the context check passes. It overwrites all three Okta fields,
     * so an injected client is replaced if the other two were not injected as well.
     */
    private fun setupOkta() {
        // IMPLICIT (Out of the boxish Stuff) Setup
        oktaOidcConfig = OIDCConfig.Builder()
            .clientId(oktaClientId)
            .redirectUri(oktaRedirectUri)
            .endSessionRedirectUri(oktaEndSessionRedirectUri)
            .scopes(*oktaScopes)
            .discoveryUri("$oktaDiscoveryUri/oauth2/default")
            .create()
        
        // EXPLICIT (More Options) Setup
        val oktaSyncAuthClientBuilder = Okta.SyncAuthBuilder()
            .withConfig(oktaOidcConfig)
            .withContext(context)
            .withStorage(SharedPreferenceStorage(context))
    
        // Emulators have no hardware-backed keystore; only relaxed for debuggable builds
        if ((context!!.applicationInfo.flags
                    and ApplicationInfo.FLAG_DEBUGGABLE) != 0 && isEmulator()){
            // A debuggable build on a physical device never gets here, because isEmulator() must
            // also return true.
            Log.d("LillyCloudBuilder", "Emulator Detected.")
            oktaSyncAuthClientBuilder.setRequireHardwareBackedKeyStore(false)
        }
    
        // Created only after the keystore decision, so the relaxed setting is part of the built
        // client.
        oktaSyncAuthClient = oktaSyncAuthClientBuilder.create()
    
        // The org URL is the bare oktaDiscoveryUri, while the OIDC config above appends
        // /oauth2/default. For a discovery value X, the config sees X/oauth2/default and this
        // client sees X.
        oktaAuthenticationClient = AuthenticationClients.builder()
            .setOrgUrl(oktaDiscoveryUri)
            .build()
    }
    
    /**
     * Compares Build fields against emulator markers. Because && binds tighter than ||, BRAND and
     * DEVICE must both start with generic, but any single one of the other tests is enough. For
     * example, PRODUCT sdk_gphone_x86 contains sdk and returns true even if every other field
     * looks like a phone. The tests are case-sensitive, so a MODEL containing lowercase emulator
     * does not match the Emulator test.
     */
    private fun isEmulator(): Boolean {
        return (Build.BRAND.startsWith("generic") && Build.DEVICE
            .startsWith("generic") || Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown") || Build.HARDWARE
            .contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || Build.MODEL.contains("google_sdk") || Build.MODEL
            .contains("Emulator") || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion") || Build.PRODUCT.contains("sdk_google")
                || Build.PRODUCT.contains("google_sdk") || Build.PRODUCT
            .contains("sdk") || Build.PRODUCT.contains("sdk_x86") || Build.PRODUCT
            .contains("vbox86p") || Build.PRODUCT.contains("emulator")
                || Build.PRODUCT.contains("simulator"))
    }
    
    /**
     * Stores applicationContext rather than the argument, so an Activity passed in is not what
     * this field keeps.
     */
    fun context(context: Context): LillyCloudBuilder<O, M, C, R> {
        this.context = context.applicationContext
        return this
    }
    
    /**
     * Injecting a config alone does not stop setupOkta from running. Both client setters must also
     * be called, or all three values are rebuilt.
     */
    @TestOnly
    fun oktaOidcConfig(oidcConfig: OIDCConfig): LillyCloudBuilder<O, M, C, R> {
        oktaOidcConfig = oidcConfig
        return this
    }
    
    @TestOnly
    fun oktaSyncAuthClient(oktaSyncAuthClient: SyncAuthClient): LillyCloudBuilder<O, M, C, R> {
        this.oktaSyncAuthClient = oktaSyncAuthClient
        return this
    }
    
    @TestOnly
    fun oktaAuthenticationClient(oktaAuthenticationClient: AuthenticationClient): LillyCloudBuilder<O, M, C, R> {
        this.oktaAuthenticationClient = oktaAuthenticationClient
        return this
    }
    
    /**
     * When set, build() puts this store into LillyCloud.authStore instead of calling
     * AuthStore.init.
     */
    @TestOnly
    fun authStore(authStore: AuthStore): LillyCloudBuilder<O, M, C, R> {
        this.authStore = authStore
        return this
    }
    
    /**
     * Like every setter here, it only records the value and returns this for chaining. Calling it
     * again replaces the earlier value.
     */
    fun lc3BaseUrl(baseUrl: String): LillyCloudBuilder<O, M, C, R> {
        lc3BaseUrl = baseUrl
        return this
    }
    
    fun oktaClientId(oktaClientId: String): LillyCloudBuilder<O, M, C, R> {
        this.oktaClientId = oktaClientId
        return this
    }
    
    fun oktaRedirectUri(oktaRedirectUri: String): LillyCloudBuilder<O, M, C, R> {
        this.oktaRedirectUri = oktaRedirectUri
        return this
    }
    
    fun oktaEndSessionRedirectUri(
        oktaEndSessionRedirectUri: String
    ): LillyCloudBuilder<O, M, C, R> {
        this.oktaEndSessionRedirectUri = oktaEndSessionRedirectUri
        return this
    }
    
    fun oktaScopes(oktaScopes: Array<String>): LillyCloudBuilder<O, M, C, R> {
        this.oktaScopes = oktaScopes
        return this
    }
    
    /**
     * Supply the base without /oauth2/default, because setupOkta appends that path to the OIDC
     * config. The same value is used unchanged as the authentication client's org URL.
     */
    fun oktaDiscoveryUri(oktaDiscoveryUri: String): LillyCloudBuilder<O, M, C, R> {
        this.oktaDiscoveryUri = oktaDiscoveryUri
        return this
    }
    
    /**
     * Required: build() fails its check while this was never set.
     */
    fun lc3CertificateShaArray(
        lc3CertificateShaArray: Array<String>
    ): LillyCloudBuilder<O, M, C, R> {
        this.lc3CertificateShaArray = lc3CertificateShaArray
        return this
    }
    
    fun appName(appName: String): LillyCloudBuilder<O, M, C, R> {
        this.appName = appName
        return this
    }
    
    fun appVersion(appVersion: String): LillyCloudBuilder<O, M, C, R> {
        this.appVersion = appVersion
        return this
    }
    
    fun appInstanceId(appInstanceId: String): LillyCloudBuilder<O, M, C, R> {
        this.appInstanceId = appInstanceId
        return this
    }
    
    fun appDevice(appDevice: String): LillyCloudBuilder<O, M, C, R> {
        this.appDevice = appDevice
        return this
    }
    
    fun appDeviceOS(appDeviceOS: String): LillyCloudBuilder<O, M, C, R> {
        this.appDeviceOS = appDeviceOS
        return this
    }
    
    /**
     * Optional, like cspTrackingId. A missing value reaches both interceptors as null.
     */
    fun cspSource(cspSource: String): LillyCloudBuilder<O, M, C, R> {
        this.cspSource = cspSource
        return this
    }
    
    fun cspTrackingId(cspTrackingId: String): LillyCloudBuilder<O, M, C, R> {
        this.cspTrackingId = cspTrackingId
        return this
    }
    
    fun appDeviceOSVersion(appDeviceOSVersion: String): LillyCloudBuilder<O, M, C, R> {
        this.appDeviceOSVersion = appDeviceOSVersion
        return this
    }
    
    fun appDeviceManufacturer(appDeviceManufacturer: String): LillyCloudBuilder<O, M, C, R> {
        this.appDeviceManufacturer = appDeviceManufacturer
        return this
    }
    
    fun appDeviceScreenDensity(appDeviceScreenDensity: String): LillyCloudBuilder<O, M, C, R> {
        this.appDeviceScreenDensity = appDeviceScreenDensity
        return this
    }
    
    /**
     * Required: build() reads it for the LC3 header interceptor, so skipping this setter makes
     * build() throw there.
     */
    fun identityProvider(identityProvider: String): LillyCloudBuilder<O, M, C, R> {
        this.identityProvider = identityProvider
        return this
    }
    
    /**
     * Required together with workflow(). Both values are passed straight into LillyCloudImpl.
     */
    fun locale(locale: String): LillyCloudBuilder<O, M, C, R> {
        this.locale = locale
        return this
    }
    
    fun workflow(workflow: String): LillyCloudBuilder<O, M, C, R> {
        this.workflow = workflow
        return this
    }
    
    /**
     * Required by build(). Only the CSPV2 services are built against this URL.
     */
    fun mulesoftBaseUrl(mulesoftBaseUrl: String): LillyCloudBuilder<O, M, C, R> {
        this.mulesoftBaseUrl = mulesoftBaseUrl
        return this
    }
    
    /**
     * Besides returning the LillyCloudImpl, it assigns every service type's instance field. A
     * second build() therefore replaces all of them with clients made from the newer settings.
     */
    fun build(): LillyCloud<O, M, C, R> {
        
        // check throws IllegalStateException with the given message when its condition is false.
        // These four checks run before any client is made, so a failure leaves the instance fields
        // from an earlier build unchanged.
        check(context != null) { "missing context" }
        check(lc3BaseUrl != null) { "missing lc3BaseUrl" }
        check(lc3CertificateShaArray != null) { "missing lc3CertificateShaArray" }
        check(mulesoftBaseUrl != null) { "missing mulesoftBaseUrl" }
    
    
        // One null among the three is enough for setupOkta to rebuild all of them. Only full
        // injection skips it.
        if (oktaOidcConfig == null || oktaSyncAuthClient == null || oktaAuthenticationClient == null){
            setupOkta()
        }
    
        // The !! on the clients holds, because setupOkta assigned both whenever either was null.
        // LCBaseImpl receives the same sync client as LillyCloudImpl.
        val okta = LillyCloudImpl(
            oktaSyncAuthClient!!,
            oktaAuthenticationClient!!,
            LCBaseImpl(oktaSyncAuthClient!!),
            locale,
            workflow,
            observationDetailsClass,
            medicationAdminInfoClass,
            appConfigurationClass,
            medicationRequestRecommendationOutputsClass
        )
        
        // Assigned on LillyCloud itself rather than on the returned object, and only after
        // LillyCloudImpl has been constructed.
        LillyCloud.authStore = authStore ?: AuthStore.init(context)
        // One interceptor object is shared by all eleven LC3 clients below. Each app and device
        // string and identityProvider is lateinit, so any unset one throws here.
        val lc3HeaderInterceptor = LC3HeaderInterceptor(
            appName,
            appVersion,
            appInstanceId,
            appDevice,
            appDeviceOS,
            appDeviceOSVersion,
            appDeviceManufacturer,
            appDeviceScreenDensity,
            identityProvider,
            okta.getLocale(),
            cspTrackingId,
            cspSource
        )
        
        // Copied into locals because lc3BaseUrl and lc3CertificateShaArray are mutable properties,
        // which Kotlin cannot smart-cast after the checks above. The checks are what make these !!
        // hold. Each of these blocks builds its own Retrofit with the same URL, Moshi converter,
        // RxJava3 adapter and buildClient arguments, and differs only in the service type.
        run {
            val lc3Url = lc3BaseUrl!!
            val shaArray = lc3CertificateShaArray!!
            LCAuthorizationService.instance = Retrofit.Builder().apply {
                baseUrl(lc3Url)
                addConverterFactory(LC3Moshi.converterFactory)
                // Lets service methods declare RxJava 3 return types instead of Retrofit Call.
                addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                client(LC3Initializer.buildClient(lc3Url, lc3HeaderInterceptor, shaArray))
            }.build().create(LCAuthorizationService::class.java)
        }
        
        run {
            val lc3Url = lc3BaseUrl!!
            val shaArray = lc3CertificateShaArray!!
            LCAuthenticationService.instance = Retrofit.Builder().apply {
                baseUrl(lc3Url)
                addConverterFactory(LC3Moshi.converterFactory)
                addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                client(LC3Initializer.buildClient(lc3Url, lc3HeaderInterceptor, shaArray))
            }.build().create(LCAuthenticationService::class.java)
        }
        
        run {
            val lc3Url = lc3BaseUrl!!
            val shaArray = lc3CertificateShaArray!!
            LCUserService.instance = Retrofit.Builder().apply {
                baseUrl(lc3Url)
                addConverterFactory(LC3Moshi.converterFactory)
                addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                client(LC3Initializer.buildClient(lc3Url, lc3HeaderInterceptor, shaArray))
            }.build().create(LCUserService::class.java)
        }
        
        run {
            val lc3Url = lc3BaseUrl!!
            val shaArray = lc3CertificateShaArray!!
            LCApplicationService.instance = Retrofit.Builder().apply {
                baseUrl(lc3Url)
                addConverterFactory(LC3Moshi.converterFactory)
                addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                client(LC3Initializer.buildClient(lc3Url, lc3HeaderInterceptor, shaArray))
            }.build().create(LCApplicationService::class.java)
        }
        
        run {
            val lc3Url = lc3BaseUrl!!
            val shaArray = lc3CertificateShaArray!!
            // The holder is LCDeviceService, but the interface given to create is DeviceService,
            // so the endpoints come from DeviceService.
            LCDeviceService.instance = Retrofit.Builder().apply {
                baseUrl(lc3Url)
                addConverterFactory(LC3Moshi.converterFactory)
                addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                client(LC3Initializer.buildClient(lc3Url, lc3HeaderInterceptor, shaArray))
            }.build().create(DeviceService::class.java)
        }
        
        run {
            val lc3Url = lc3BaseUrl!!
            val shaArray = lc3CertificateShaArray!!
            LCCSPV1Service.instance = Retrofit.Builder().apply {
                baseUrl(lc3Url)
                addConverterFactory(LC3Moshi.converterFactory)
                addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                client(LC3Initializer.buildClient(lc3Url, lc3HeaderInterceptor, shaArray))
            }.build().create(LCCSPV1Service::class.java)
        }
        
        run {
            val lc3Url = lc3BaseUrl!!
            val shaArray = lc3CertificateShaArray!!
            // As with devices, the proxy is created from MedicationAdministrationService and
            // stored in LCMedicationAdministrationService.instance.
            LCMedicationAdministrationService.instance = Retrofit.Builder().apply {
                baseUrl(lc3Url)
                addConverterFactory(LC3Moshi.converterFactory)
                addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                client(LC3Initializer.buildClient(lc3Url, lc3HeaderInterceptor, shaArray))
            }.build().create(MedicationAdministrationService::class.java)
        }
    
        run {
            val lc3Url = lc3BaseUrl!!
            val shaArray = lc3CertificateShaArray!!
            LCCassieConsentsService.instance = Retrofit.Builder().apply {
                baseUrl(lc3Url)
                addConverterFactory(LC3Moshi.converterFactory)
                addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                client(LC3Initializer.buildClient(lc3Url, lc3HeaderInterceptor, shaArray))
            }.build().create(LCCassieConsentsService::class.java)
        }
    
        run {
            val lc3Url = lc3BaseUrl!!
            val shaArray = lc3CertificateShaArray!!
            // Unlike the split pairs, HCPService is both the holder and the interface passed to
            // create.
            HCPService.instance = Retrofit.Builder().apply {
                baseUrl(lc3Url)
                addConverterFactory(LC3Moshi.converterFactory)
                addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                client(LC3Initializer.buildClient(lc3Url, lc3HeaderInterceptor, shaArray))
            }.build().create(HCPService::class.java)
        }
    
        run {
            val lc3Url = lc3BaseUrl!!
            val shaArray = lc3CertificateShaArray!!
            LCMedicationStatementsService.instance = Retrofit.Builder().apply {
                baseUrl(lc3Url)
                addConverterFactory(LC3Moshi.converterFactory)
                addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                client(LC3Initializer.buildClient(lc3Url, lc3HeaderInterceptor, shaArray))
            }.build().create(LCMedicationStatementsService::class.java)
        }
    
        run {
            val lc3Url = lc3BaseUrl!!
            val shaArray = lc3CertificateShaArray!!
            LCMedicationProfilesService.instance = Retrofit.Builder().apply {
                baseUrl(lc3Url)
                addConverterFactory(LC3Moshi.converterFactory)
                addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                client(LC3Initializer.buildClient(lc3Url, lc3HeaderInterceptor, shaArray))
            }.build().create(LCMedicationProfilesService::class.java)
        }

        run {
            val lc3Url = lc3BaseUrl!!
            val shaArray = lc3CertificateShaArray!!
            LCConditionsService.instance = Retrofit.Builder().apply {
                baseUrl(lc3Url)
                addConverterFactory(LC3Moshi.converterFactory)
                addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                client(LC3Initializer.buildClient(lc3Url, lc3HeaderInterceptor, shaArray))
            }.build().create(LCConditionsService::class.java)
        }
    
        run {
            val lc3Url = lc3BaseUrl!!
            val shaArray = lc3CertificateShaArray!!
            // The proxy is created from ObservationsService and stored in the
            // LCObservationsService holder.
            LCObservationsService.instance = Retrofit.Builder().apply {
                baseUrl(lc3Url)
                addConverterFactory(LC3Moshi.converterFactory)
                addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                client(LC3Initializer.buildClient(lc3Url, lc3HeaderInterceptor, shaArray))
            }.build().create(ObservationsService::class.java)
        }
    
        run {
            val lc3Url = lc3BaseUrl!!
            val shaArray = lc3CertificateShaArray!!
            // The proxy is created from MedicationRequestService and stored in the
            // LCMedicationRequestService holder.
            LCMedicationRequestService.instance = Retrofit.Builder().apply {
                baseUrl(lc3Url)
                addConverterFactory(LC3Moshi.converterFactory)
                addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                client(LC3Initializer.buildClient(lc3Url, lc3HeaderInterceptor, shaArray))
            }.build().create(MedicationRequestService::class.java)
        }
        
        // Carries only the two csp values and none of the app, device, identity or locale values
        // that the LC3 interceptor sends.
        val headerInterceptor = HeaderInterceptor(
            cspTrackingId,
            cspSource
        )

        run {
            val mulesoftUrl = mulesoftBaseUrl!!
            // The same Moshi converter and RxJava3 adapter are used here, but
            // MulesoftInitializer.buildClient receives only the interceptor. The URL is set solely
            // on Retrofit and no certificate array is passed.
            CSPV2ConsentService.instance = Retrofit.Builder().apply {
                baseUrl(mulesoftUrl)
                addConverterFactory(LC3Moshi.converterFactory)
                addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                client(MulesoftInitializer.buildClient(headerInterceptor))
            }.build().create(CSPV2ConsentService::class.java)
        }

        run {
            val mulesoftUrl = mulesoftBaseUrl!!
            CSPV2EnrollmentService.instance = Retrofit.Builder().apply {
                baseUrl(mulesoftUrl)
                addConverterFactory(LC3Moshi.converterFactory)
                addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                client(MulesoftInitializer.buildClient(headerInterceptor))
            }.build().create(CSPV2EnrollmentService::class.java)
        }

        run {
            val mulesoftUrl = mulesoftBaseUrl!!
            CSPV2SavingsCardService.instance = Retrofit.Builder().apply {
                baseUrl(mulesoftUrl)
                addConverterFactory(LC3Moshi.converterFactory)
                addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                client(MulesoftInitializer.buildClient(headerInterceptor))
            }.build().create(CSPV2SavingsCardService::class.java)
        }

        run {
            val mulesoftUrl = mulesoftBaseUrl!!
            CSPV2ServicesService.instance = Retrofit.Builder().apply {
                baseUrl(mulesoftUrl)
                addConverterFactory(LC3Moshi.converterFactory)
                addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                client(MulesoftInitializer.buildClient(headerInterceptor))
            }.build().create(CSPV2ServicesService::class.java)
        }

        // Last of the five mulesoftBaseUrl services, and it shares the same headerInterceptor
        // object as the other four.
        run {
            val mulesoftUrl = mulesoftBaseUrl!!
            CSPV2DocusignService.instance = Retrofit.Builder().apply {
                baseUrl(mulesoftUrl)
                addConverterFactory(LC3Moshi.converterFactory)
                addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                client(MulesoftInitializer.buildClient(headerInterceptor))
            }.build().create(CSPV2DocusignService::class.java)
        }
        
        // The variable named okta holds the LillyCloudImpl. It is returned only after every
        // service instance field has been assigned.
        return okta
        
    }
    
}
