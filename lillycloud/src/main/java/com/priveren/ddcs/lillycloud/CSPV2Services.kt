package com.priveren.ddcs.lillycloud

import com.priveren.ddcs.lillycloud.models.v2.addressverification.CSPAddressVerificationRequest
import com.priveren.ddcs.lillycloud.models.v2.addressverification.CSPAddressVerificationResponse
import com.priveren.ddcs.lillycloud.models.v2.injectiontraining.CSPInjectionTrainingRequest
import com.priveren.ddcs.lillycloud.models.v2.sharpsorder.CSPSharpsOrderRequest
import com.priveren.ddcs.lillycloud.models.v2.sharpsorder.CSPSharpsOrderResponse
import io.reactivex.Observable

/**
 * LC3 interface defines CSP V2 services interface method
 */
interface CSPV2Services : LCBase {
    /**
     * CSP create injection training request
     *
     * @param cspInjectionTrainingRequest (data class for CSP Injection Training Request)
     *
     * @return String
     */
    fun createInjectionTrainingRequestV2(cspInjectionTrainingRequest: CSPInjectionTrainingRequest)
        : Observable<String>

    /**
     * CSP create sharps order request
     *
     * @param cspSharpsOrderRequest (data class for CSP Sharps Order V2 Request)
     *
     * @return CSPSharpsOrderResponse
     */
    fun createSharpsOrderRequestV2(cspSharpsOrderRequest: CSPSharpsOrderRequest)
        : Observable<CSPSharpsOrderResponse>

    /**
     * CSP Address Verification request
     *
     * @param cspAddressVerificationRequest (data class for CSP Address Verification V2 Request)
     *
     * @return CSPAddressVerificationResponse
     */
    fun createCSPAddressVerificationRequestV2(cspAddressVerificationRequest: CSPAddressVerificationRequest)
        : Observable<CSPAddressVerificationResponse>
}
