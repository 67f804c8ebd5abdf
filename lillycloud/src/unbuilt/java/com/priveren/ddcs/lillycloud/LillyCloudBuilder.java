/*
 * Collects configuration for the cloud client through chained setters, each storing one value and
 * returning the same builder. build() then checks the required values and assembles the client. It
 * first sets up the Okta OIDC and authentication clients from the okta values, then creates the
 * implementation instance with the seven Class tokens. Finally it gives that instance a header
 * interceptor carrying the app and device fields, together with the certificate array, for its
 * Retrofit setup. isEmulator() only feeds setupOkta's choice of key store.
 */
package com.priveren.ddcs.lillycloud;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.okta.authn.sdk.client.AuthenticationClient;
import com.okta.authn.sdk.client.AuthenticationClients;
import com.okta.oidc.OIDCConfig;
import com.okta.oidc.Okta;
import com.okta.oidc.clients.SyncAuthClient;
import com.okta.oidc.storage.SharedPreferenceStorage;

import org.jacoco.agent.rt.internal_3570298.Offline;

/**
 * Setters may be called in any order; only build() and setupOkta read the fields. A second build()
 * reuses the Okta clients made by the first, because all three are then non-null.
 */
public class LillyCloudBuilder<O, M, E, C, R, D, W> {
    /**
     * Holds the application context from context(); build() rejects null, and setupOkta uses it
     * for storage and the debuggable flag.
     */
    protected Context context;
    String lc3BaseUrl;
    String oktaClientId;
    String oktaRedirectUri;
    String oktaEndSessionRedirectUri;
    String[] oktaScopes;
    String oktaDiscoveryUri;
    String[] lc3CertificateShaArray;

    /**
     * None of these app and device strings is checked; build() passes them, null or not, to the
     * header interceptor.
     */
    String appName;
    String appVersion;
    String appInstanceId;
    String appDevice;
    String appDeviceOS;
    String appDeviceOSVersion;
    String appDeviceManufacturer;
    String appDeviceScreenDensity;

    /**
     * Both go to the interceptor last, in the reverse of their declared order: cspTrackingId, then
     * cspSource.
     */
    String cspSource;
    String cspTrackingId;

    String identityProvider;

    /**
     * No setter in this class fills these; setupOkta assigns them. build() tests the first three
     * for null to decide whether to call it, and oktaSyncAuthBuilder is only the intermediate kept
     * afterwards.
     */
    OIDCConfig oktaOidcConfig;
    SyncAuthClient oktaSyncAuthClient;
    AuthenticationClient oktaAuthenticationClient;
    Okta.SyncAuthBuilder oktaSyncAuthBuilder;

    /**
     * locale is passed to both the implementation and the header interceptor; workflow only to the
     * implementation.
     */
    String locale;
    String workflow;
    /**
     * Supplied once at construction and passed on to the implementation in this order; there are
     * no setters for them.
     */
    Class<O> observationDetailsClass;
    Class<M> medicationAdminInfoClass;
    Class<E> medicalDeviceEventDetailsClass;
    Class<C> appConfigurationClass;
    Class<R> medicationRequestRecommendationOutputsClass;
    Class<D> externalDataActivityDataClass;
    Class<W> weatherDataClass;

    /**
     * All seven tokens are stored as given; neither this constructor nor build() checks them for
     * null.
     */
    public LillyCloudBuilder(Class<O> observationDetailsClass, Class<M> medicationAdminInfoClass,
                             Class<E> medicalDeviceEventDetailsClass, Class<C> appConfigurationClass,
                             Class<R> medicationRequestRecommendationOutputsClass,
                             Class<D> externalDataActivityDataClass, Class<W> weatherDataClass) {
        boolean[] $jacocoInit = $jacocoInit();
        this.observationDetailsClass = observationDetailsClass;
        this.medicationAdminInfoClass = medicationAdminInfoClass;
        this.medicalDeviceEventDetailsClass = medicalDeviceEventDetailsClass;
        this.appConfigurationClass = appConfigurationClass;
        this.medicationRequestRecommendationOutputsClass = medicationRequestRecommendationOutputsClass;
        this.externalDataActivityDataClass = externalDataActivityDataClass;
        this.weatherDataClass = weatherDataClass;
        $jacocoInit[0] = true;
    }

    /**
     * Returns true when BRAND and DEVICE both start with generic, or when any later FINGERPRINT,
     * HARDWARE, MODEL, MANUFACTURER or PRODUCT test matches; the chain stops at the first match.
     * The tests are case-sensitive, so MODEL must contain Emulator with a capital E, while PRODUCT
     * must contain lowercase emulator.
     */
    private boolean isEmulator() {
        boolean[] $jacocoInit = $jacocoInit();
        boolean z = false;
        if (!Build.BRAND.startsWith("generic")) {
            $jacocoInit[1] = true;
        } else if (Build.DEVICE.startsWith("generic")) {
            // Both prefixes match, so true is returned at once and the remaining tests are
            // skipped.
            $jacocoInit[2] = true;
            z = true;
            $jacocoInit[20] = true;
            $jacocoInit[21] = true;
            return z;
        } else {
            $jacocoInit[3] = true;
        }
        if (Build.FINGERPRINT.startsWith("generic")) {
            $jacocoInit[4] = true;
        } else if (Build.FINGERPRINT.startsWith("unknown")) {
            $jacocoInit[5] = true;
        } else if (Build.HARDWARE.contains("goldfish")) {
            $jacocoInit[6] = true;
        } else if (Build.HARDWARE.contains("ranchu")) {
            $jacocoInit[7] = true;
        } else if (Build.MODEL.contains("google_sdk")) {
            $jacocoInit[8] = true;
        } else if (Build.MODEL.contains("Emulator")) {
            $jacocoInit[9] = true;
        } else if (Build.MODEL.contains("Android SDK built for x86")) {
            $jacocoInit[10] = true;
        } else if (Build.MANUFACTURER.contains("Genymotion")) {
            $jacocoInit[11] = true;
        } else if (Build.PRODUCT.contains("sdk_google")) {
            $jacocoInit[12] = true;
        } else if (Build.PRODUCT.contains("google_sdk")) {
            $jacocoInit[13] = true;
        } else if (Build.PRODUCT.contains("sdk")) {
            $jacocoInit[14] = true;
        } else if (Build.PRODUCT.contains("sdk_x86")) {
            $jacocoInit[15] = true;
        } else if (Build.PRODUCT.contains("vbox86p")) {
            $jacocoInit[16] = true;
        } else if (Build.PRODUCT.contains("emulator")) {
            $jacocoInit[17] = true;
        } else {
            // Last test: this is the only place the result can stay false, when PRODUCT also lacks
            // simulator.
            if (Build.PRODUCT.contains("simulator")) {
                $jacocoInit[18] = true;
                z = true;
            } else {
                $jacocoInit[19] = true;
            }
            $jacocoInit[20] = true;
            $jacocoInit[21] = true;
            return z;
        }
        // Reached when any test from the FINGERPRINT checks through the PRODUCT emulator check
        // matched.
        z = true;
        $jacocoInit[20] = true;
        $jacocoInit[21] = true;
        return z;
    }

    /**
     * Stores getApplicationContext() rather than the argument, so an Activity passed here is not
     * retained; a null argument throws NullPointerException.
     */
    public LillyCloudBuilder<O, M, E, C, R, D, W> context(Context context) {
        boolean[] $jacocoInit = $jacocoInit();
        this.context = context.getApplicationContext();
        $jacocoInit[22] = true;
        return this;
    }

    /**
     * Required: if it is never set, build() fails with missing lc3BaseUrl.
     */
    public LillyCloudBuilder<O, M, E, C, R, D, W> lc3BaseUrl(String baseUrl) {
        boolean[] $jacocoInit = $jacocoInit();
        this.lc3BaseUrl = baseUrl;
        $jacocoInit[23] = true;
        return this;
    }

    public LillyCloudBuilder<O, M, E, C, R, D, W> oktaClientId(String clientId) {
        boolean[] $jacocoInit = $jacocoInit();
        this.oktaClientId = clientId;
        $jacocoInit[24] = true;
        return this;
    }

    public LillyCloudBuilder<O, M, E, C, R, D, W> oktaRedirectUri(String redirectUri) {
        boolean[] $jacocoInit = $jacocoInit();
        this.oktaRedirectUri = redirectUri;
        $jacocoInit[25] = true;
        return this;
    }

    public LillyCloudBuilder<O, M, E, C, R, D, W> oktaEndSessionRedirectUri(String endSessionRedirectUri) {
        boolean[] $jacocoInit = $jacocoInit();
        this.oktaEndSessionRedirectUri = endSessionRedirectUri;
        $jacocoInit[26] = true;
        return this;
    }

    /**
     * The array is kept by reference, so changes the caller makes before build() are seen by
     * setupOkta.
     */
    public LillyCloudBuilder<O, M, E, C, R, D, W> oktaScopes(String[] scopes) {
        boolean[] $jacocoInit = $jacocoInit();
        this.oktaScopes = scopes;
        $jacocoInit[27] = true;
        return this;
    }

    /**
     * setupOkta uses this twice: with /oauth2/default appended as the OIDC discovery URI, and
     * unchanged as the authentication client's org URL. A value X becomes X/oauth2/default, and a
     * trailing slash would give X//oauth2/default.
     */
    public LillyCloudBuilder<O, M, E, C, R, D, W> oktaDiscoveryUri(String discoveryUri) {
        boolean[] $jacocoInit = $jacocoInit();
        this.oktaDiscoveryUri = discoveryUri;
        $jacocoInit[28] = true;
        return this;
    }

    /**
     * Required by build() and kept by reference; it is handed unchanged to setupRetrofit.
     */
    public LillyCloudBuilder<O, M, E, C, R, D, W> lc3CertificateShaArray(String[] lc3CertificateShaArray) {
        boolean[] $jacocoInit = $jacocoInit();
        this.lc3CertificateShaArray = lc3CertificateShaArray;
        $jacocoInit[29] = true;
        return this;
    }

    public LillyCloudBuilder<O, M, E, C, R, D, W> appName(String appName) {
        boolean[] $jacocoInit = $jacocoInit();
        this.appName = appName;
        $jacocoInit[30] = true;
        return this;
    }

    public LillyCloudBuilder<O, M, E, C, R, D, W> appVersion(String appVersion) {
        boolean[] $jacocoInit = $jacocoInit();
        this.appVersion = appVersion;
        $jacocoInit[31] = true;
        return this;
    }

    public LillyCloudBuilder<O, M, E, C, R, D, W> appInstanceId(String appInstanceId) {
        boolean[] $jacocoInit = $jacocoInit();
        this.appInstanceId = appInstanceId;
        $jacocoInit[32] = true;
        return this;
    }

    public LillyCloudBuilder<O, M, E, C, R, D, W> appDevice(String appDevice) {
        boolean[] $jacocoInit = $jacocoInit();
        this.appDevice = appDevice;
        $jacocoInit[33] = true;
        return this;
    }

    public LillyCloudBuilder<O, M, E, C, R, D, W> appDeviceOS(String appDeviceOS) {
        boolean[] $jacocoInit = $jacocoInit();
        this.appDeviceOS = appDeviceOS;
        $jacocoInit[34] = true;
        return this;
    }

    public LillyCloudBuilder<O, M, E, C, R, D, W> cspSource(String source) {
        boolean[] $jacocoInit = $jacocoInit();
        this.cspSource = source;
        $jacocoInit[35] = true;
        return this;
    }

    public LillyCloudBuilder<O, M, E, C, R, D, W> cspTrackingId(String trackingId) {
        boolean[] $jacocoInit = $jacocoInit();
        this.cspTrackingId = trackingId;
        $jacocoInit[36] = true;
        return this;
    }

    public LillyCloudBuilder<O, M, E, C, R, D, W> appDeviceOSVersion(String appDeviceOSVersion) {
        boolean[] $jacocoInit = $jacocoInit();
        this.appDeviceOSVersion = appDeviceOSVersion;
        $jacocoInit[37] = true;
        return this;
    }

    public LillyCloudBuilder<O, M, E, C, R, D, W> appDeviceManufacturer(String appDeviceManufacturer) {
        boolean[] $jacocoInit = $jacocoInit();
        this.appDeviceManufacturer = appDeviceManufacturer;
        $jacocoInit[38] = true;
        return this;
    }

    public LillyCloudBuilder<O, M, E, C, R, D, W> appDeviceScreenDensity(String appDeviceScreenDensity) {
        boolean[] $jacocoInit = $jacocoInit();
        this.appDeviceScreenDensity = appDeviceScreenDensity;
        $jacocoInit[39] = true;
        return this;
    }

    /**
     * Only reaches the header interceptor; the implementation does not receive it.
     */
    public LillyCloudBuilder<O, M, E, C, R, D, W> identityProvider(String identityProvider) {
        boolean[] $jacocoInit = $jacocoInit();
        this.identityProvider = identityProvider;
        $jacocoInit[40] = true;
        return this;
    }

    public LillyCloudBuilder<O, M, E, C, R, D, W> locale(String locale) {
        boolean[] $jacocoInit = $jacocoInit();
        this.locale = locale;
        $jacocoInit[41] = true;
        return this;
    }

    public LillyCloudBuilder<O, M, E, C, R, D, W> workflow(String workflow) {
        boolean[] $jacocoInit = $jacocoInit();
        this.workflow = workflow;
        $jacocoInit[42] = true;
        return this;
    }

    /**
     * Checks run in the order context, lc3BaseUrl, lc3CertificateShaArray, and the first missing
     * value is named in an IllegalStateException. For example, with a context but no base URL the
     * message is missing lc3BaseUrl. The okta strings are not validated here.
     */
    public LillyCloud<O, M, E, C, R, D, W> build() {
        boolean[] $jacocoInit = $jacocoInit();
        // Starts as the context message so the outermost failure path can throw it without
        // reassigning it.
        String str = "missing context";
        if (context != null) {
            if (lc3BaseUrl != null) {
                if (lc3CertificateShaArray != null) {
                    // Okta is only set up when one of its clients has not been provided
                    if (oktaOidcConfig == null) {
                        $jacocoInit[43] = true;
                        setupOkta();
                        $jacocoInit[47] = true;
                    } else if (oktaSyncAuthClient == null) {
                        $jacocoInit[44] = true;
                        setupOkta();
                        $jacocoInit[47] = true;
                    } else {
                        if (oktaAuthenticationClient == null) {
                            $jacocoInit[46] = true;
                            setupOkta();
                            $jacocoInit[47] = true;
                            // Reached only when the config and sync client existed but the
                            // authentication client did not. setupOkta then rebuilds all three,
                            // replacing the two already present, and the client is assembled
                            // exactly as on the shared path below.
                            LillyCloudImpl lillyCloudImpl = new LillyCloudImpl(context, lc3BaseUrl, oktaSyncAuthClient, oktaAuthenticationClient, locale, workflow, observationDetailsClass, medicationAdminInfoClass, medicalDeviceEventDetailsClass, appConfigurationClass, medicationRequestRecommendationOutputsClass, externalDataActivityDataClass, weatherDataClass);
                            // The interceptor needs the instance's authStore, so the instance is
                            // created first and setupRetrofit runs last.
                            lillyCloudImpl.setupRetrofit(new LC3HeaderInterceptor(lillyCloudImpl.authStore, appName, appVersion, appInstanceId, appDevice, appDeviceOS, appDeviceOSVersion, appDeviceManufacturer, appDeviceScreenDensity, identityProvider, locale, cspTrackingId, cspSource), lc3CertificateShaArray);
                            $jacocoInit[48] = true;
                            return lillyCloudImpl;
                        }
                        // All three Okta objects already exist, for example after an earlier
                        // build(), so they are reused without calling setupOkta.
                        $jacocoInit[45] = true;
                    }
                    // Shared path, taken after setupOkta ran for a missing config or sync client,
                    // or in the reuse case.
                    LillyCloudImpl lillyCloudImpl2 = new LillyCloudImpl(context, lc3BaseUrl, oktaSyncAuthClient, oktaAuthenticationClient, locale, workflow, observationDetailsClass, medicationAdminInfoClass, medicalDeviceEventDetailsClass, appConfigurationClass, medicationRequestRecommendationOutputsClass, externalDataActivityDataClass, weatherDataClass);
                    lillyCloudImpl2.setupRetrofit(new LC3HeaderInterceptor(lillyCloudImpl2.authStore, appName, appVersion, appInstanceId, appDevice, appDeviceOS, appDeviceOSVersion, appDeviceManufacturer, appDeviceScreenDensity, identityProvider, locale, cspTrackingId, cspSource), lc3CertificateShaArray);
                    $jacocoInit[48] = true;
                    return lillyCloudImpl2;
                }
                str = "missing lc3CertificateShaArray";
                IllegalStateException illegalStateException = new IllegalStateException(str);
                $jacocoInit[49] = true;
                throw illegalStateException;
            }
            str = "missing lc3BaseUrl";
            IllegalStateException illegalStateException2 = new IllegalStateException(str);
            $jacocoInit[50] = true;
            throw illegalStateException2;
        }
        // Only context was null, so str still holds its initial message.
        IllegalStateException illegalStateException3 = new IllegalStateException(str);
        $jacocoInit[51] = true;
        throw illegalStateException3;
    }

    /**
     * Builds the OIDC config, then a sync-auth builder that keeps its state in SharedPreferences,
     * then the sync client, and finally a separate Authn client for the org URL. context must
     * already be set, because withContext, SharedPreferenceStorage and getApplicationInfo all use
     * it.
     */
    void setupOkta() {
        boolean[] $jacocoInit = $jacocoInit();
        oktaOidcConfig = new OIDCConfig.Builder().clientId(oktaClientId).redirectUri(oktaRedirectUri).endSessionRedirectUri(oktaEndSessionRedirectUri).scopes(oktaScopes).discoveryUri(oktaDiscoveryUri + "/oauth2/default").create();
        oktaSyncAuthBuilder = ((Okta.SyncAuthBuilder) ((Okta.SyncAuthBuilder) new Okta.SyncAuthBuilder().withConfig(oktaOidcConfig)).withContext(context)).withStorage(new SharedPreferenceStorage(context));
        // Hardware-backed key store is only relaxed for debuggable builds running on an emulator
        if ((context.getApplicationInfo().flags & 2) == 0) {
            // Flag bit 2 is ApplicationInfo.FLAG_DEBUGGABLE. When it is clear, isEmulator() is not
            // called and the builder keeps its default key store requirement.
            $jacocoInit[52] = true;
        } else if (!isEmulator()) {
            $jacocoInit[53] = true;
        } else {
            Log.d("LillyCloudBuilder", "Emulator Detected.");
            oktaSyncAuthBuilder.setRequireHardwareBackedKeyStore(false);
            $jacocoInit[54] = true;
        }
        // create() must come after the key store choice, since that choice is set on the builder.
        oktaSyncAuthClient = oktaSyncAuthBuilder.create();
        oktaAuthenticationClient = AuthenticationClients.builder().setOrgUrl(oktaDiscoveryUri).build();
        $jacocoInit[55] = true;
    }
    private static transient boolean[] $jacocoData;

    /**
     * Lazily fetches the JaCoCo probe array covering indices 0 to 55 used in this class and caches
     * it in $jacocoData.
     */
    private static boolean[] $jacocoInit() {
        if ($jacocoData != null) {
            return $jacocoData;
        } else {
            boolean[] $jacocoInit = Offline.getProbes(-5168055760459900608L, "com/priveren/ddcs/lillycloud/LillyCloudBuilder", 56);
            $jacocoData = $jacocoInit;
            return $jacocoInit;
        }
    }
}
