package com.priveren.ddcs.lillycloud.services.csp

import com.priveren.ddcs.lillycloud.models.v2.hipaaauthorization.CspHipaaAuthorizationRequest
import com.priveren.ddcs.lillycloud.models.v2.hipaaauthorization.CspHipaaAuthorizationResponse
import com.priveren.ddcs.lillycloud.services.MulesoftInitializer
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.PUT

/**
 * This service provides access to CSP V2 Consent service.
 */
interface CSPV2ConsentService {

    /**
     * This request creates/updates a HIPAA Authorization request for a user.
     */
    @PUT("consent/HIPAAAuthorization")
    fun updateHIPAAAuthorizationV2(
            @Body cspHipaaAuthorizationRequest: CspHipaaAuthorizationRequest
    ) : Observable<CspHipaaAuthorizationResponse>

    /**
     * This path has no leading "/", so it resolves under the base URL's path. A base ending in
     * /v2/ gives /v2/consent/HIPAAAuthorization.
     */
    companion object: MulesoftInitializer<CSPV2ConsentService>()
}
