package com.priveren.ddcs.lillycloud

import com.priveren.ddcs.lillycloud.models.v2.hipaaauthorization.CspHipaaAuthorizationRequest
import com.priveren.ddcs.lillycloud.models.v2.hipaaauthorization.CspHipaaAuthorizationResponse
import io.reactivex.Observable

/**
 * LC3 interface defines CSP V2 consent interface method
 */
interface CSPV2Consents : LCBase {
    /**
     * CSP create or update user's HIPAA consent info
     *
     * @param cspHipaaAuthorizationRequest (data class for HIPAA authorization V2 request)
     *
     * @return CspHipaaAuthorizationResponse
     */
    fun updateHIPAAAuthorizationV2(cspHipaaAuthorizationRequest: CspHipaaAuthorizationRequest)
        : Observable<CspHipaaAuthorizationResponse>
}
