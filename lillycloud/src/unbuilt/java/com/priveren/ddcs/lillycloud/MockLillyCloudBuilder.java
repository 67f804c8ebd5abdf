/*
 * Assembles a LillyCloud instance from seven class tokens, an Android context and Okta objects
 * that are all supplied through the constructor. The constructor hands the class tokens to
 * LillyCloudBuilder and writes the context and Okta objects into inherited fields. build then
 * checks the two required settings and creates LillyCloudImpl. It next builds the header
 * interceptor from the impl's authStore and the other inherited builder settings, and finally
 * wires Retrofit with that interceptor and the certificate hashes.
 */
package com.priveren.ddcs.lillycloud;

import android.content.Context;

import androidx.annotation.VisibleForTesting;

import com.okta.authn.sdk.client.AuthenticationClient;
import com.okta.oidc.OIDCConfig;
import com.okta.oidc.clients.SyncAuthClient;

/**
 * Marked for tests: outside test code the class is meant to be treated as package-private, and
 * lint can flag other uses.
 */
@VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
public class MockLillyCloudBuilder<O, M, E, C, R, D, W> extends LillyCloudBuilder<O, M, E, C, R, D, W> {

    public MockLillyCloudBuilder(Class<O> observationDetails,
                          Class<M> medicationAdminInfoClass,
                          Class<E> medicalDeviceEventDetailsClass,
                          Class<C> appConfigurationClass,
                          Class<R> medicationRequestRecommendationOutputsClass,
                          Class<D> externalDataActivityDataClass,
                          Class<W> weatherDataClass,
                          Context context,
                          OIDCConfig oktaOidcConfig,
                          SyncAuthClient oktaSyncAuthClient,
                          AuthenticationClient oktaAuthenticationClient) {

        // The class tokens go to the parent constructor, while the context and Okta objects are
        // assigned afterwards straight into inherited fields, so they are in place before any call
        // to build.
        super(observationDetails, medicationAdminInfoClass, medicalDeviceEventDetailsClass, appConfigurationClass,
                medicationRequestRecommendationOutputsClass, externalDataActivityDataClass, weatherDataClass);
        this.context = context;
        this.oktaOidcConfig = oktaOidcConfig;
        this.oktaSyncAuthClient = oktaSyncAuthClient;
        this.oktaAuthenticationClient = oktaAuthenticationClient;

    }

    @Override
    public LillyCloud<O, M, E, C, R, D, W> build()  {
        // The base URL is checked first, so when both it and the certificate hashes are missing
        // the exception names only lc3BaseUrl. Other inherited settings such as locale or appName
        // are not checked here and pass through as they stand, null included.
        if (lc3BaseUrl == null) {
            throw new IllegalStateException("missing lc3BaseUrl");
        }
        else if (lc3CertificateShaArray == null) {
            throw new IllegalStateException("missing lc3CertificateShaArray");
        }

        // The impl has to exist before the interceptor, because the interceptor is given the
        // impl's authStore.
        LillyCloudImpl<O, M, E, C, R, D, W> lillyCloudImpl = new LillyCloudImpl<>(context,
                lc3BaseUrl,
                oktaSyncAuthClient,
                oktaAuthenticationClient,
                locale,
                workflow,
                observationDetailsClass,
                medicationAdminInfoClass,
                medicalDeviceEventDetailsClass,
                appConfigurationClass, medicationRequestRecommendationOutputsClass, externalDataActivityDataClass,
                weatherDataClass);

        LC3HeaderInterceptor lc3HeaderInterceptor = new LC3HeaderInterceptor(
                lillyCloudImpl.authStore,
                appName,
                appVersion,
                appInstanceId,
                appDevice,
                appDeviceOS,
                appDeviceOSVersion,
                appDeviceManufacturer,
                appDeviceScreenDensity,
                identityProvider,
                locale,
                cspSource,
                cspTrackingId);

        // Retrofit is set up last, once the interceptor exists; the object returned is the impl
        // itself, typed as LillyCloud.
        lillyCloudImpl.setupRetrofit(lc3HeaderInterceptor, lc3CertificateShaArray);
        return lillyCloudImpl;
    }
}
