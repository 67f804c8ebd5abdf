/*
 * Sends three version-two requests through the shared CSPV2ServicesService.instance, and each one
 * uses the same reactive pipeline: the call is subscribed on the IO scheduler and then passed to
 * retryWhen with retryObservableHandler. The authorization methods go straight to the wrapped
 * LCBaseImpl, which also supplies the rest of LCBase through delegation. The three request methods
 * differ only in what they emit afterwards: a message string, the response unchanged, or the raw
 * stream.
 */
package com.priveren.ddcs.lillycloud.implementation

import com.priveren.ddcs.lillycloud.CSPV2Services
import com.priveren.ddcs.lillycloud.LCBase
import com.priveren.ddcs.lillycloud.models.LC3JWT
import com.priveren.ddcs.lillycloud.models.v2.addressverification.CSPAddressVerificationRequest
import com.priveren.ddcs.lillycloud.models.v2.addressverification.CSPAddressVerificationResponse
import com.priveren.ddcs.lillycloud.models.v2.injectiontraining.CSPInjectionTrainingRequest
import com.priveren.ddcs.lillycloud.models.v2.sharpsorder.CSPSharpsOrderRequest
import com.priveren.ddcs.lillycloud.models.v2.sharpsorder.CSPSharpsOrderResponse
import com.priveren.ddcs.lillycloud.retryObservableHandler
import com.priveren.ddcs.lillycloud.services.csp.CSPV2ServicesService
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * The four authorization overrides call baseImpl explicitly, so they return the same streams that
 * baseImpl produces.
 */
class CSPV2ServicesImpl(private val baseImpl: LCBaseImpl): CSPV2Services, LCBase by baseImpl {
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
     * Only the message field of the response is emitted, so callers receive a String; the flatMap
     * to Observable.just acts as a one-to-one map.
     */
    override fun createInjectionTrainingRequestV2(cspInjectionTrainingRequest: CSPInjectionTrainingRequest): Observable<String> {
        // subscribeOn moves the request onto the IO scheduler, and retryWhen resubscribes to the
        // upstream, which repeats the request, whenever the handler's stream emits.
        return CSPV2ServicesService
            .instance
            .createInjectionTrainingRequestV2(cspInjectionTrainingRequest)
            .subscribeOn(Schedulers.io())
            .retryWhen(retryObservableHandler())
            .flatMap { Observable.just(it.message) }
    }

    /**
     * flatMap with Observable.just(it) passes each response through unchanged.
     */
    override fun createSharpsOrderRequestV2(cspSharpsOrderRequest: CSPSharpsOrderRequest): Observable<CSPSharpsOrderResponse> {
        return CSPV2ServicesService
            .instance
            .createSharpsOrderRequestV2(cspSharpsOrderRequest)
            .subscribeOn(Schedulers.io())
            .retryWhen(retryObservableHandler())
            .flatMap { Observable.just(it) }
    }

    /**
     * No step follows retryWhen, so the service's response stream is returned as it is.
     */
    override fun createCSPAddressVerificationRequestV2(cspAddressVerificationRequest: CSPAddressVerificationRequest): Observable<CSPAddressVerificationResponse> {
        return CSPV2ServicesService
            .instance
            .createAddressVerificationRequestV2(cspAddressVerificationRequest)
            .subscribeOn(Schedulers.io())
            .retryWhen(retryObservableHandler())
    }
}
