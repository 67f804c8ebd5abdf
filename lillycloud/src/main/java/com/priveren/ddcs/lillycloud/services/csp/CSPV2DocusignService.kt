package com.priveren.ddcs.lillycloud.services.csp

import com.priveren.ddcs.lillycloud.models.v2.docusign.CSPEnvelopeRequest
import com.priveren.ddcs.lillycloud.models.v2.docusign.CSPEnvelopeResponse
import com.priveren.ddcs.lillycloud.models.v2.docusign.CSPEnvelopeViewRecipientsRequest
import com.priveren.ddcs.lillycloud.models.v2.docusign.CSPEnvelopeViewRecipientsResponse
import com.priveren.ddcs.lillycloud.services.MulesoftInitializer
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * This service provides access to CSP V2 Docusign service.
 */
interface CSPV2DocusignService {

    /**
     * This request creates a CSP Envelope Request.
     */
    @POST("/docusign/envelope")
    fun createCSPEnvelopeRequestV2(
            @Body cspEnvelopeRequest: CSPEnvelopeRequest
    ) : Observable<CSPEnvelopeResponse>

    /**
     * This request retrieve an Envelope Recipient Signing Url
     */
    @POST("/docusign/envelope/view/recipients")
    fun retrieveEnvelopeRecipientSigningUrlV2(
            @Body cspEnvelopeViewRecipientsRequest: CSPEnvelopeViewRecipientsRequest
    ) : Observable<CSPEnvelopeViewRecipientsResponse>

    /**
     * These paths start with "/", so they resolve from the host root and drop any path in the base
     * URL. A base ending in /v2/ still gives /docusign/envelope.
     */
    companion object: MulesoftInitializer<CSPV2DocusignService>()
}
