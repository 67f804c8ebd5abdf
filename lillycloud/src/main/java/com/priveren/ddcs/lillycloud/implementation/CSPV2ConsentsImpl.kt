/*
 * Sends a HIPAA authorization update through the CSPV2ConsentService singleton and returns the
 * result as an RxJava Observable, subscribed on the IO scheduler, with errors routed to the shared
 * retry handler.
 */
package com.priveren.ddcs.lillycloud.implementation

import com.priveren.ddcs.lillycloud.CSPV2Consents
import com.priveren.ddcs.lillycloud.LCBase
import com.priveren.ddcs.lillycloud.retryObservableHandler
import com.priveren.ddcs.lillycloud.models.v2.hipaaauthorization.CspHipaaAuthorizationRequest
import com.priveren.ddcs.lillycloud.models.v2.hipaaauthorization.CspHipaaAuthorizationResponse
import com.priveren.ddcs.lillycloud.services.csp.CSPV2ConsentService
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

/**
 * Every LCBase member is forwarded to baseImpl, so this class adds only the one service call.
 */
internal class CSPV2ConsentsImpl(
    baseImpl: LCBaseImpl
) : CSPV2Consents, LCBase by baseImpl {
    override fun updateHIPAAAuthorizationV2(
        cspHipaaAuthorizationRequest: CspHipaaAuthorizationRequest
    ): Observable<CspHipaaAuthorizationResponse> {
        // Because retryWhen comes after subscribeOn, each resubscription it triggers also starts
        // on Schedulers.io(). The flatMap re-emits every response unchanged.
        return CSPV2ConsentService.instance
            .updateHIPAAAuthorizationV2(cspHipaaAuthorizationRequest)
            .subscribeOn(Schedulers.io())
            .retryWhen(retryObservableHandler())
            .flatMap { response -> Observable.just(response) }
    }
}
