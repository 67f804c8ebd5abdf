package com.priveren.ddcs.lillycloud.services.csp

import com.priveren.ddcs.lillycloud.models.v2.enrollment.CSPEnrollmentAddressRequest
import com.priveren.ddcs.lillycloud.models.v2.enrollment.CSPEnrollmentAddressResponse
import com.priveren.ddcs.lillycloud.models.v2.enrollment.CSPEnrollmentRequest
import com.priveren.ddcs.lillycloud.models.v2.enrollment.CSPEnrollmentResponse
import com.priveren.ddcs.lillycloud.models.v2.enrollment.CSPEnrollmentUpdateRequest
import com.priveren.ddcs.lillycloud.models.v2.enrollment.CSPEnrollmentUpdateResponse
import com.priveren.ddcs.lillycloud.services.MulesoftInitializer
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.PUT

/**
 * This service provides access to CSP V2 Enrollment service.
 */
interface CSPV2EnrollmentService {

    /**
     * This request creates a CSP V2 Enrollment request.
     */
    @POST("enrollment")
    fun createCSPEnrollmentRequestV2(
            @Body cspV2EnrollmentRequest: CSPEnrollmentRequest
    ) : Observable<CSPEnrollmentResponse>


    /**
     * This request updates a CSP V2 Enrollment request.
     */
    @PUT("enrollment")
    fun updateCSPEnrollmentRequestV2(
            @Body cspV2EnrollmentUpdateRequest: CSPEnrollmentUpdateRequest
    ): Observable<CSPEnrollmentUpdateResponse>

    /**
     * This request queries for the enrollment address.
     */
    @POST("enrollment/address")
    fun getCSPEnrollmentAddressV2(
        @Body cspV2EnrollmentAddressRequest: CSPEnrollmentAddressRequest
    ): Observable<CSPEnrollmentAddressResponse>

    /**
     * Paths are relative, so a base ending in /v2/ gives /v2/enrollment and
     * /v2/enrollment/address. Create and update share a path and differ only by POST versus PUT.
     * The address lookup is sent as a POST with a body.
     */
    companion object: MulesoftInitializer<CSPV2EnrollmentService>()
}
