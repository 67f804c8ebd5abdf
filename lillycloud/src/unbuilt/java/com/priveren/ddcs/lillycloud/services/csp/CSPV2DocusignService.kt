/*
 * Retrofit endpoint that posts a CSPEnvelopeViewRecipientsRequest as the request body and emits
 * the parsed CSPEnvelopeViewRecipientsResponse; the companion extends MulesoftInitializer for this
 * service type.
 */
package com.priveren.ddcs.lillycloud.services.csp

import com.priveren.ddcs.lillycloud.models.v2.docusign.CSPEnvelopeViewRecipientsRequest
import com.priveren.ddcs.lillycloud.models.v2.docusign.CSPEnvelopeViewRecipientsResponse
import com.priveren.ddcs.lillycloud.services.MulesoftInitializer
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.POST

interface CSPV2DocusignService {
    /**
     * Observable here is RxJava 3, not the RxJava 2 type HCPService uses, so the two are not
     * interchangeable.
     */
    @POST("docusign/signed-document/url")
    fun retrieveSignedDocumentUrl(
        @Body cspEnvelopeViewRecipientsRequest: CSPEnvelopeViewRecipientsRequest,
    ): Observable<CSPEnvelopeViewRecipientsResponse>

    public companion object : MulesoftInitializer<CSPV2DocusignService>()
}
