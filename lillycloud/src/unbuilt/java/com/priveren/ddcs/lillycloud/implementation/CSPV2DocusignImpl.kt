/*
 * Returns the signed-document URL by passing the request to CSPV2DocusignService, moving the call
 * onto the IO scheduler and resubscribing after errors as retryObservableHandler decides. LCBase
 * members are delegated to the supplied LCBaseImpl.
 */
package com.priveren.ddcs.lillycloud.implementation

import com.priveren.ddcs.lillycloud.CSPV2Docusign
import com.priveren.ddcs.lillycloud.LCBase
import com.priveren.ddcs.lillycloud.retryObservableHandler
import com.priveren.ddcs.lillycloud.models.v2.docusign.CSPEnvelopeViewRecipientsRequest
import com.priveren.ddcs.lillycloud.models.v2.docusign.CSPEnvelopeViewRecipientsResponse
import com.priveren.ddcs.lillycloud.services.csp.CSPV2DocusignService

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

class CSPV2DocusignImpl(
    baseImpl: LCBaseImpl
) : CSPV2Docusign, LCBase by baseImpl {

    override fun retrieveSignedDocumentUrl(cspEnvelopeViewRecipientsRequest: CSPEnvelopeViewRecipientsRequest): Observable<CSPEnvelopeViewRecipientsResponse> {
        // The cast throws ClassCastException if instance is not a CSPV2DocusignService; the
        // network call starts only when subscribed.
        return (CSPV2DocusignService.instance as CSPV2DocusignService)
            .retrieveSignedDocumentUrl(cspEnvelopeViewRecipientsRequest)
            .subscribeOn(Schedulers.io())
            .retryWhen(retryObservableHandler())
    }
}
