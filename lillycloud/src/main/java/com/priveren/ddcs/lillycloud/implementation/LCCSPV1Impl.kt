/*
 * Forwards each CSP request to the shared LCCSPV1Service.instance and wraps the returned
 * Observable in the same pipeline every time. That pipeline subscribes on the RxJava io scheduler,
 * resubscribes to the service call whenever retryObservableHandler directs it to, and then passes
 * each item through unchanged. The injection-training call is the one exception: it emits only the
 * response message. No state is held here, so the methods can be called in any order.
 */
package com.priveren.ddcs.lillycloud.implementation

import com.priveren.ddcs.lillycloud.LCBase
import com.priveren.ddcs.lillycloud.LCCSPV1
import com.priveren.ddcs.lillycloud.models.addressverification.LC3CSPAddressSuccessResponse
import com.priveren.ddcs.lillycloud.models.addressverification.LC3CSPAddressVerificationRequest
import com.priveren.ddcs.lillycloud.models.cspv1.LC3CSPEnrollmentAddressResponse
import com.priveren.ddcs.lillycloud.models.cspv1.LC3CSPHipaaRequest
import com.priveren.ddcs.lillycloud.models.cspv1.LC3CSPHipaaResponse
import com.priveren.ddcs.lillycloud.models.cspv1.LC3CaiDeviceDetailsRequest
import com.priveren.ddcs.lillycloud.models.cspv1.LC3CaiDeviceDetailsResponse
import com.priveren.ddcs.lillycloud.models.cspv1.LC3SharpsOrder
import com.priveren.ddcs.lillycloud.models.cspv1.LC3SharpsOrderSuccessResponse
import com.priveren.ddcs.lillycloud.models.enrollment.LC3CSPEnrollmentRequest
import com.priveren.ddcs.lillycloud.models.enrollment.LC3CSPEnrollmentStatusRequest
import com.priveren.ddcs.lillycloud.models.enrollment.LC3CSPEnrollmentStatusResponse
import com.priveren.ddcs.lillycloud.models.enrollment.LC3CSPEnrollmentSuccessResponse
import com.priveren.ddcs.lillycloud.models.enrollment.LC3CSPEnrollmentUpdate
import com.priveren.ddcs.lillycloud.models.enrollment.LC3CSPEnrollmentUpdateSuccessResponse
import com.priveren.ddcs.lillycloud.models.injectiontraining.LC3CSPInjectionTrainingRequest
import com.priveren.ddcs.lillycloud.models.injectiontraining.LC3CSPInjectionTrainingResponse
import com.priveren.ddcs.lillycloud.models.savingscard.LC3CSPSavingsCardRequest
import com.priveren.ddcs.lillycloud.models.savingscard.LC3CSPSavingsCardSuccessResponse
import com.priveren.ddcs.lillycloud.retryObservableHandler
import com.priveren.ddcs.lillycloud.services.csp.LCCSPV1Service

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

// LCBase members (authorize, authorizeLogin, getOktaAuthToken, refreshOktaTokens) are delegated to baseImpl
class LCCSPV1Impl(baseImpl: LCBaseImpl) : LCCSPV1, LCBase by baseImpl {

    /**
     * The service method name is used as it stands; the HIPAA request object goes out unchanged,
     * and the response comes back unchanged.
     */
    override fun updateHIPAAAuthorization(cspHipaaRequest: LC3CSPHipaaRequest): Observable<LC3CSPHipaaResponse> {
        // subscribeOn acts on the whole upstream, so the first subscription and every
        // resubscription made by retryWhen start on an io thread. Without observeOn from the
        // caller, downstream work runs on whatever thread the upstream emits on.
        return LCCSPV1Service.instance.updateHIPPAAuthorization(cspHipaaRequest)
            .subscribeOn(Schedulers.io())
            .retryWhen(retryObservableHandler())
            .flatMap { Observable.just(it) }
    }

    /**
     * Follows the same shape as the HIPAA call: the enrollment success response is emitted as the
     * service delivers it.
     */
    override fun createCSPEnrollmentRequest(cspEnrollmentRequest: LC3CSPEnrollmentRequest): Observable<LC3CSPEnrollmentSuccessResponse> {
        return LCCSPV1Service.instance.createCSPEnrollmentRequest(cspEnrollmentRequest)
            .subscribeOn(Schedulers.io())
            .retryWhen(retryObservableHandler())
            .flatMap { Observable.just(it) }
    }

    /**
     * The update request is sent as given, and the update success response is emitted unchanged
     * after any retries.
     */
    override fun updateCSPEnrollmentRequest(cspEnrollmentUpdateRequest: LC3CSPEnrollmentUpdate): Observable<LC3CSPEnrollmentUpdateSuccessResponse> {
        return LCCSPV1Service.instance.updateCSPEnrollmentRequest(cspEnrollmentUpdateRequest)
            .subscribeOn(Schedulers.io())
            .retryWhen(retryObservableHandler())
            .flatMap { Observable.just(it) }
    }

    /**
     * Sharps orders use the same io-scheduler-plus-retry pipeline with no transformation of the
     * result.
     */
    override fun createSharpsOrderRequest(sharpsOrder: LC3SharpsOrder): Observable<LC3SharpsOrderSuccessResponse> {
        return LCCSPV1Service.instance.createSharpsOrderRequest(sharpsOrder)
            .subscribeOn(Schedulers.io())
            .retryWhen(retryObservableHandler())
            .flatMap { Observable.just(it) }
    }

    /**
     * Address verification returns the service's success response unchanged; failures surface only
     * after retryObservableHandler stops resubscribing.
     */
    override fun createCSPAddressVerificationRequest(cspAddressVerificationRequest: LC3CSPAddressVerificationRequest): Observable<LC3CSPAddressSuccessResponse> {
        return LCCSPV1Service.instance.createCSPAddressVerificationRequest(cspAddressVerificationRequest)
            .subscribeOn(Schedulers.io())
            .retryWhen(retryObservableHandler())
            .flatMap { Observable.just(it) }
    }

    /**
     * Unlike its neighbours, this call changes the emitted type from the response object to a
     * plain String.
     */
    override fun createCSPInjectionTrainingRequest(cspInjectionTrainingRequest: LC3CSPInjectionTrainingRequest): Observable<String> {
        return LCCSPV1Service.instance.createCSPInjectionTrainingtRequest(cspInjectionTrainingRequest)
            .subscribeOn(Schedulers.io())
            .retryWhen(retryObservableHandler())
            .flatMap { response: LC3CSPInjectionTrainingResponse -> Observable.just(response.message) }
    }

    /**
     * Enrollment status is fetched with the shared pipeline and emitted as the status response
     * object.
     */
    override fun createCSPEnrollmentStatusRequest(cspEnrollmentStatusRequest: LC3CSPEnrollmentStatusRequest): Observable<LC3CSPEnrollmentStatusResponse> {
        return LCCSPV1Service.instance.createCSPEnrollmentStatusRequest(cspEnrollmentStatusRequest)
            .subscribeOn(Schedulers.io())
            .retryWhen(retryObservableHandler())
            .flatMap { Observable.just(it) }
    }

    /**
     * The savings card request is forwarded unchanged, and its success response is passed straight
     * through.
     */
    override fun createCSPSavingsCardRequest(cspSavingsCardRequest: LC3CSPSavingsCardRequest): Observable<LC3CSPSavingsCardSuccessResponse> {
        return LCCSPV1Service.instance.createCSPSavingsCardRequest(cspSavingsCardRequest)
            .subscribeOn(Schedulers.io())
            .retryWhen(retryObservableHandler())
            .flatMap { Observable.just(it) }
    }

    /**
     * Device details come back as the service's response object, with no mapping applied.
     */
    override fun retrieveCaiDeviceDetailsRequest(lC3CaiDeviceDetailsRequest: LC3CaiDeviceDetailsRequest): Observable<LC3CaiDeviceDetailsResponse> {
        return LCCSPV1Service.instance.retrieveCaiDeviceDetailsRequest(lC3CaiDeviceDetailsRequest)
            .subscribeOn(Schedulers.io())
            .retryWhen(retryObservableHandler())
            .flatMap { Observable.just(it) }
    }

    /**
     * This call takes no request argument, so what is fetched is decided entirely by the service
     * call.
     */
    override fun getCSPEnrollmentAddress(): Observable<LC3CSPEnrollmentAddressResponse> {
        return LCCSPV1Service.instance.getCSPEnrollmentAddress()
            .subscribeOn(Schedulers.io())
            .retryWhen(retryObservableHandler())
            .flatMap { Observable.just(it) }
    }
}
