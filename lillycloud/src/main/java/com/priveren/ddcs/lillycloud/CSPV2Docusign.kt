package com.priveren.ddcs.lillycloud

import com.priveren.ddcs.lillycloud.models.v2.docusign.CSPEnvelopeRequest
import com.priveren.ddcs.lillycloud.models.v2.docusign.CSPEnvelopeResponse
import com.priveren.ddcs.lillycloud.models.v2.docusign.CSPEnvelopeViewRecipientsRequest
import com.priveren.ddcs.lillycloud.models.v2.docusign.CSPEnvelopeViewRecipientsResponse
import io.reactivex.Observable

/**
 * LC3 interface defines CSP V2 Docusign interface method
 */
interface CSPV2Docusign : LCBase {
    /**
     * CSP Create Docusign Envelope request
     *
     * @param cspEnvelopeRequest (data class for CSP Envelope V2 Request)
     *
     * @return CSPEnvelopeResponse
     */
    fun createCSPEnvelopeRequestV2(cspEnvelopeRequest: CSPEnvelopeRequest)
        : Observable<CSPEnvelopeResponse>

    /**
     * CSP Retrieve Docusign Envelope Recipient's URL to sign for the envelope request
     *
     * @param cspEnvelopeViewRecipientsRequest (data class for CSP Envelope Recipients View V2 Request)
     *
     * @return CSPEnvelopeViewRecipientsResponse
     */
    fun retrieveEnvelopeRecipientSigningUrlV2(cspEnvelopeViewRecipientsRequest: CSPEnvelopeViewRecipientsRequest)
        : Observable<CSPEnvelopeViewRecipientsResponse>
}
