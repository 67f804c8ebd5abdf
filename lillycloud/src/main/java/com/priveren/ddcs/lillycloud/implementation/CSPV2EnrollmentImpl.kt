/*
 * Forwards three enrollment calls (create, update and address lookup) to the
 * CSPV2EnrollmentService singleton. Each call builds a fresh chain, and the class keeps no state
 * between calls. Every chain subscribes on the IO scheduler and lets retryObservableHandler decide
 * whether a failed subscription is repeated. The create and update calls also pass each response
 * through an identity flatMap, while the address lookup returns the retried Observable directly.
 */
package com.priveren.ddcs.lillycloud.implementation

import com.priveren.ddcs.lillycloud.CSPV2Enrollment
import com.priveren.ddcs.lillycloud.LCBase
import com.priveren.ddcs.lillycloud.retryObservableHandler
import com.priveren.ddcs.lillycloud.models.v2.enrollment.CSPEnrollmentAddressRequest
import com.priveren.ddcs.lillycloud.models.v2.enrollment.CSPEnrollmentAddressResponse
import com.priveren.ddcs.lillycloud.models.v2.enrollment.CSPEnrollmentRequest
import com.priveren.ddcs.lillycloud.models.v2.enrollment.CSPEnrollmentResponse
import com.priveren.ddcs.lillycloud.models.v2.enrollment.CSPEnrollmentUpdateRequest
import com.priveren.ddcs.lillycloud.models.v2.enrollment.CSPEnrollmentUpdateResponse
import com.priveren.ddcs.lillycloud.services.csp.CSPV2EnrollmentService
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

/**
 * All LCBase members are delegated to the supplied baseImpl.
 */
internal class CSPV2EnrollmentImpl(
    baseImpl: LCBaseImpl
) : CSPV2Enrollment, LCBase by baseImpl {

    override fun createCSPEnrollmentRequestV2(
        cspV2EnrollmentRequest: CSPEnrollmentRequest
    ): Observable<CSPEnrollmentResponse> {
        // retryWhen sits after subscribeOn, so a resubscription after an error runs on
        // Schedulers.io() again. The flatMap wraps each response in Observable.just, which emits
        // it unchanged.
        return CSPV2EnrollmentService.instance
            .createCSPEnrollmentRequestV2(cspV2EnrollmentRequest)
            .subscribeOn(Schedulers.io())
            .retryWhen(retryObservableHandler())
            .flatMap { response -> Observable.just(response) }
    }

    override fun updateCSPEnrollmentRequestV2(
        cspV2EnrollmentUpdateRequest: CSPEnrollmentUpdateRequest
    ): Observable<CSPEnrollmentUpdateResponse> {
        // This is the same chain as the create call, so an update error is retried under the same
        // handler rules.
        return CSPV2EnrollmentService.instance
            .updateCSPEnrollmentRequestV2(cspV2EnrollmentUpdateRequest)
            .subscribeOn(Schedulers.io())
            .retryWhen(retryObservableHandler())
            .flatMap { response -> Observable.just(response) }
    }

    override fun getCSPEnrollmentAddressV2(
        cspV2EnrollmentAddressRequest: CSPEnrollmentAddressRequest
    ): Observable<CSPEnrollmentAddressResponse> {
        // This chain has no trailing flatMap, so the address response comes straight from the
        // retried service Observable.
        return CSPV2EnrollmentService.instance
            .getCSPEnrollmentAddressV2(cspV2EnrollmentAddressRequest)
            .subscribeOn(Schedulers.io())
            .retryWhen(retryObservableHandler())
    }
}
