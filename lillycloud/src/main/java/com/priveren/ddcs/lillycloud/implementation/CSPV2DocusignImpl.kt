/*
 * Wraps two envelope calls on the CSPV2DocusignService singleton: creating an envelope and
 * fetching a recipient signing URL. Both methods build the same chain. The service Observable is
 * subscribed on the IO scheduler, and any error goes to retryObservableHandler, which decides
 * whether to subscribe again.
 */
package com.priveren.ddcs.lillycloud.implementation

import com.priveren.ddcs.lillycloud.CSPV2Docusign
import com.priveren.ddcs.lillycloud.LCBase
import com.priveren.ddcs.lillycloud.retryObservableHandler
import com.priveren.ddcs.lillycloud.models.v2.docusign.CSPEnvelopeRequest
import com.priveren.ddcs.lillycloud.models.v2.docusign.CSPEnvelopeResponse
import com.priveren.ddcs.lillycloud.models.v2.docusign.CSPEnvelopeViewRecipientsRequest
import com.priveren.ddcs.lillycloud.models.v2.docusign.CSPEnvelopeViewRecipientsResponse
import com.priveren.ddcs.lillycloud.services.csp.CSPV2DocusignService
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

/**
 * LCBase members are delegated to baseImpl, and the class keeps no fields of its own.
 */
internal class CSPV2DocusignImpl(
    baseImpl: LCBaseImpl
) : CSPV2Docusign, LCBase by baseImpl {

    override fun createCSPEnvelopeRequestV2(
        cspEnvelopeRequest: CSPEnvelopeRequest
    ): Observable<CSPEnvelopeResponse> {
        // No mapping follows retryWhen, so the service's emissions reach the caller as they are.
        return CSPV2DocusignService.instance
            .createCSPEnvelopeRequestV2(cspEnvelopeRequest)
            .subscribeOn(Schedulers.io())
            .retryWhen(retryObservableHandler())
    }

    override fun retrieveEnvelopeRecipientSigningUrlV2(
        cspEnvelopeViewRecipientsRequest: CSPEnvelopeViewRecipientsRequest
    ): Observable<CSPEnvelopeViewRecipientsResponse> {
        // Retries go back through subscribeOn, so each later attempt also starts on an IO thread
        // rather than the caller's thread.
        return CSPV2DocusignService.instance
            .retrieveEnvelopeRecipientSigningUrlV2(cspEnvelopeViewRecipientsRequest)
            .subscribeOn(Schedulers.io())
            .retryWhen(retryObservableHandler())
    }
}
