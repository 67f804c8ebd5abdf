/*
 * Creates a savings card request through the CSPV2SavingsCardService singleton, passing the
 * request and a SavingsCardAction together. The returned Observable subscribes on the IO scheduler
 * and hands errors to the shared retry handler.
 */
package com.priveren.ddcs.lillycloud.implementation

import com.priveren.ddcs.lillycloud.CSPV2SavingsCard
import com.priveren.ddcs.lillycloud.LCBase
import com.priveren.ddcs.lillycloud.retryObservableHandler
import com.priveren.ddcs.lillycloud.models.v2.savingscard.CspCreateSavingsCardRequest
import com.priveren.ddcs.lillycloud.models.v2.savingscard.CspSavingsCardResponse
import com.priveren.ddcs.lillycloud.models.v2.savingscard.SavingsCardAction
import com.priveren.ddcs.lillycloud.services.csp.CSPV2SavingsCardService
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

/**
 * LCBase members are forwarded to baseImpl.
 */
internal class CSPV2SavingsCardImpl(
    baseImpl: LCBaseImpl
) : CSPV2SavingsCard, LCBase by baseImpl {
    override fun createCSPSavingsCardRequestV2(
        cspCreateSavingsCardRequest: CspCreateSavingsCardRequest,
        savingsCardAction: SavingsCardAction
    ): Observable<CspSavingsCardResponse> {
        // Both arguments reach the service untouched. Retries resubscribe through subscribeOn, and
        // the flatMap re-emits each response as is.
        return CSPV2SavingsCardService.instance
            .createCSPSavingsCardRequestV2(cspCreateSavingsCardRequest, savingsCardAction)
            .subscribeOn(Schedulers.io())
            .retryWhen(retryObservableHandler())
            .flatMap { response -> Observable.just(response) }
    }
}
