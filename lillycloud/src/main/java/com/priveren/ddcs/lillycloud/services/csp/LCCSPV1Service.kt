/*
 * Declares the HTTP calls for the csp endpoints, plus one cai device-details call, as a Retrofit
 * interface whose implementation Retrofit generates at runtime. Every method but
 * getCSPEnrollmentAddress sends its single argument as the request body, serialized by the
 * configured converter. Each method returns a cold Observable, so no request is made until
 * something subscribes, and each new subscription repeats the call. A successful response arrives
 * as one parsed item, while a non-2xx status arrives as an error. The methods share no state and
 * need no call order among themselves.
 */
package com.priveren.ddcs.lillycloud.services.csp

import com.priveren.ddcs.lillycloud.models.addressverification.LC3CSPAddressSuccessResponse
import com.priveren.ddcs.lillycloud.models.addressverification.LC3CSPAddressVerificationRequest
import com.priveren.ddcs.lillycloud.models.cspv1.LC3CSPEnrollmentAddressResponse
import com.priveren.ddcs.lillycloud.models.cspv1.LC3CSPHipaaRequest
import com.priveren.ddcs.lillycloud.models.cspv1.LC3CSPHipaaResponse
import com.priveren.ddcs.lillycloud.models.cspv1.LC3CaiDeviceDetailsRequest
import com.priveren.ddcs.lillycloud.models.cspv1.LC3CaiDeviceDetailsResponse
import com.priveren.ddcs.lillycloud.models.cspv1.LC3SharpsOrder
import com.priveren.ddcs.lillycloud.models.cspv1.LC3SharpsOrderSuccessResponse
import com.priveren.ddcs.lillycloud.models.enrollment.LC3CSPEnrollmentRequest
import com.priveren.ddcs.lillycloud.models.enrollment.LC3CSPEnrollmentStatusRequest
import com.priveren.ddcs.lillycloud.models.enrollment.LC3CSPEnrollmentStatusResponse
import com.priveren.ddcs.lillycloud.models.enrollment.LC3CSPEnrollmentSuccessResponse
import com.priveren.ddcs.lillycloud.models.enrollment.LC3CSPEnrollmentUpdate
import com.priveren.ddcs.lillycloud.models.enrollment.LC3CSPEnrollmentUpdateSuccessResponse
import com.priveren.ddcs.lillycloud.models.injectiontraining.LC3CSPInjectionTrainingRequest
import com.priveren.ddcs.lillycloud.models.injectiontraining.LC3CSPInjectionTrainingResponse
import com.priveren.ddcs.lillycloud.models.savingscard.LC3CSPSavingsCardRequest
import com.priveren.ddcs.lillycloud.models.savingscard.LC3CSPSavingsCardSuccessResponse
import com.priveren.ddcs.lillycloud.services.LC3Initializer

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT

interface LCCSPV1Service {
    /**
     * The leading slash makes each path here resolve from the host root of the base URL, replacing
     * any path segment that the base URL carries.
     */
    @PUT("/csp/hipaa-authorization")
    fun updateHIPPAAuthorization(@Body cspHippaRequest: LC3CSPHipaaRequest): Observable<LC3CSPHipaaResponse>

    @POST("/csp/enrollment")
    fun createCSPEnrollmentRequest(@Body cspEnrollmentRequest: LC3CSPEnrollmentRequest): Observable<LC3CSPEnrollmentSuccessResponse>

    /**
     * Uses the same path as the POST above; only the verb and the body type differ from the create
     * call.
     */
    @PUT("/csp/enrollment")
    fun updateCSPEnrollmentRequest(@Body cspEnrollmentUpdateRequest: LC3CSPEnrollmentUpdate): Observable<LC3CSPEnrollmentUpdateSuccessResponse>

    @POST("/csp/sharps-order")
    fun createSharpsOrderRequest(@Body sharpsOrder: LC3SharpsOrder): Observable<LC3SharpsOrderSuccessResponse>

    @POST("/csp/address-verification")
    fun createCSPAddressVerificationRequest(@Body cspAddressVerificationRequest: LC3CSPAddressVerificationRequest):
            Observable<LC3CSPAddressSuccessResponse>

    @POST("/csp/injection-training")
    fun createCSPInjectionTrainingtRequest(@Body cspInjectionTrainingRequest: LC3CSPInjectionTrainingRequest): Observable<LC3CSPInjectionTrainingResponse>

    @POST("/csp/savingscard")
    fun createCSPSavingsCardRequest(@Body cspSavingsCardRequest: LC3CSPSavingsCardRequest): Observable<LC3CSPSavingsCardSuccessResponse>

    /**
     * Reads enrollment status with a POST, so the lookup data travels in the body rather than in
     * the query string.
     */
    @POST("/csp/enrollment/status")
    fun createCSPEnrollmentStatusRequest(@Body cspEnrollmentStatusRequest: LC3CSPEnrollmentStatusRequest): Observable<LC3CSPEnrollmentStatusResponse>

    /**
     * This is the only path here outside the /csp prefix, so a change to that prefix does not
     * apply to it.
     */
    @POST("/cai/device-details")
    fun retrieveCaiDeviceDetailsRequest(@Body lC3CaiDeviceDetailsRequest: LC3CaiDeviceDetailsRequest): Observable<LC3CaiDeviceDetailsResponse>

    /**
     * Takes no argument and sends no body; the declared response type alone drives parsing.
     */
    @GET("/csp/address")
    fun getCSPEnrollmentAddress(): Observable<LC3CSPEnrollmentAddressResponse>

    /**
     * The companion inherits LC3Initializer typed with this interface, so LC3Initializer's members
     * are reached through the interface name itself.
     */
    companion object : LC3Initializer<LCCSPV1Service>()
}
