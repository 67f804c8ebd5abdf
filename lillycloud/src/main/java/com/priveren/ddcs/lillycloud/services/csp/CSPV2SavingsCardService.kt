package com.priveren.ddcs.lillycloud.services.csp

import com.priveren.ddcs.lillycloud.models.v2.savingscard.CspCreateSavingsCardRequest
import com.priveren.ddcs.lillycloud.models.v2.savingscard.CspSavingsCardResponse
import com.priveren.ddcs.lillycloud.models.v2.savingscard.SavingsCardAction
import com.priveren.ddcs.lillycloud.services.MulesoftInitializer
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * This service provides access to CSP V2 Savings Card service.
 */
interface CSPV2SavingsCardService {

    /**
     * This request creates a CSP V2 Savings Card request, with the action sent as a header.
     */
    @POST("savingscard")
    fun createCSPSavingsCardRequestV2(
        @Body cspCreateSavingsCardRequest: CspCreateSavingsCardRequest,
        @Header("action") savingsCardAction: SavingsCardAction
    ): Observable<CspSavingsCardResponse>

    /**
     * The action is sent in the "action" header. Retrofit's string converters turn it into text,
     * using toString() by default. The path is relative to the base URL.
     */
    companion object: MulesoftInitializer<CSPV2SavingsCardService>()
}
