package com.priveren.ddcs.lillycloud.services.csp

import com.priveren.ddcs.lillycloud.models.v2.addressverification.CSPAddressVerificationRequest
import com.priveren.ddcs.lillycloud.models.v2.addressverification.CSPAddressVerificationResponse
import com.priveren.ddcs.lillycloud.models.v2.injectiontraining.CSPInjectionTrainingRequest
import com.priveren.ddcs.lillycloud.models.v2.injectiontraining.CSPInjectionTrainingResponse
import com.priveren.ddcs.lillycloud.models.v2.sharpsorder.CSPSharpsOrderRequest
import com.priveren.ddcs.lillycloud.models.v2.sharpsorder.CSPSharpsOrderResponse
import com.priveren.ddcs.lillycloud.services.MulesoftInitializer
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * This service provides access to CSP V2 services service.
 */
interface CSPV2ServicesService {

    /**
     * This request creates/updates an Injection Training request for a user.
     */
    @POST("services/injectiontraining")
    fun createInjectionTrainingRequestV2(
            @Body request: CSPInjectionTrainingRequest
    ): Observable<CSPInjectionTrainingResponse>

    /**
     * This request creates/updates a Sharps Order request for a user.
     */
    @POST("services/sharpsorder")
    fun createSharpsOrderRequestV2(
            @Body request: CSPSharpsOrderRequest
    ): Observable<CSPSharpsOrderResponse>

    /**
     * This request creates/updates an Address verification request for a user.
     */
    @POST("services/addressverification")
    fun createAddressVerificationRequestV2(
            @Body request: CSPAddressVerificationRequest
    ): Observable<CSPAddressVerificationResponse>

    /**
     * All three paths are relative and share the services/ prefix, so a base ending in /v2/ gives
     * /v2/services/sharpsorder. Each call emits one response and completes. A non-2xx status
     * arrives as an HttpException error.
     */
    companion object: MulesoftInitializer<CSPV2ServicesService>()
}
