/*
 * Wraps the primary-device check and the set-primary call of the shared LCDeviceService instance
 * as RxJava Observables, subscribed on the IO scheduler with a retry handler attached, while
 * authorization is delegated to the injected LCBaseImpl. Setting the device primary is a
 * Completable call, so it uses the Flowable retry handler and maps completion to a single true.
 */
package com.priveren.ddcs.lillycloud.implementation

import com.priveren.ddcs.lillycloud.LCBase
import com.priveren.ddcs.lillycloud.LCDevice
import com.priveren.ddcs.lillycloud.models.LC3JWT
import com.priveren.ddcs.lillycloud.models.PrimaryDeviceCheckResponse
import com.priveren.ddcs.lillycloud.retryFlowableHandler
import com.priveren.ddcs.lillycloud.retryObservableHandler
import com.priveren.ddcs.lillycloud.services.devices.LCDeviceService
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * Implementation of <code>LCDevice</code> API
 *
 */
class LCDeviceImpl(private val baseImpl: LCBaseImpl) : LCDevice, LCBase {
    /**
     * Delegating these calls gives this class the same token state as any other API object built
     * on the same baseImpl.
     */
    override fun authorize(): Observable<Boolean> = baseImpl.authorize()
    override fun authorizeLogin(): Observable<LC3JWT> = baseImpl.authorizeLogin()
    override fun getOktaAuthToken(): Single<String> = baseImpl.getOktaAuthToken()
    override fun refreshOktaTokens(): Observable<Boolean> = baseImpl.refreshOktaTokens()

    /**
     * Check if the device is primary
     *
     */
    override fun checkIfPrimaryDevice(): Observable<PrimaryDeviceCheckResponse> =
        LCDeviceService.instance
            .checkIfPrimaryDevice()
            .subscribeOn(Schedulers.io())
            .retryWhen(retryObservableHandler())

    /**
     * Set the device primary
     *
     */
    override fun setPrimaryDevice(): Observable<Boolean> =
        LCDeviceService.instance
            .setPrimaryDevice()
            .subscribeOn(Schedulers.io())
            .retryWhen(retryFlowableHandler())
            .andThen(Observable.just(true))
}
