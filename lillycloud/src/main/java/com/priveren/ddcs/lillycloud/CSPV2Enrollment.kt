package com.priveren.ddcs.lillycloud

import com.priveren.ddcs.lillycloud.models.v2.enrollment.CSPEnrollmentAddressRequest
import com.priveren.ddcs.lillycloud.models.v2.enrollment.CSPEnrollmentAddressResponse
import com.priveren.ddcs.lillycloud.models.v2.enrollment.CSPEnrollmentRequest
import com.priveren.ddcs.lillycloud.models.v2.enrollment.CSPEnrollmentResponse
import com.priveren.ddcs.lillycloud.models.v2.enrollment.CSPEnrollmentUpdateRequest
import com.priveren.ddcs.lillycloud.models.v2.enrollment.CSPEnrollmentUpdateResponse
import io.reactivex.Observable

/**
 * LC3 interface defines CSP V2 Enrollment interface method
 */
interface CSPV2Enrollment : LCBase {
    /**
     * CSP create patient enrollment request
     *
     * @param cspV2EnrollmentRequest (data class for CSP Enrollment V2 Request)
     *
     * @return CSPEnrollmentResponse
     */
    fun createCSPEnrollmentRequestV2(cspV2EnrollmentRequest: CSPEnrollmentRequest)
        : Observable<CSPEnrollmentResponse>

    /**
     * CSP update patient enrollment request
     *
     * @param cspV2EnrollmentUpdateRequest (data class for CSP Enrollment Update Request)
     *
     * @return CSPEnrollmentUpdateResponse
     */
    fun updateCSPEnrollmentRequestV2(cspV2EnrollmentUpdateRequest: CSPEnrollmentUpdateRequest)
        : Observable<CSPEnrollmentUpdateResponse>

    /**
     * CSP patient get enrollment address request
     *
     * @param cspV2EnrollmentAddressRequest (data class for CSP Enrollment Address Request)
     *
     * @return CSPEnrollmentAddressResponse
     */
    fun getCSPEnrollmentAddressV2(cspV2EnrollmentAddressRequest: CSPEnrollmentAddressRequest)
        : Observable<CSPEnrollmentAddressResponse>
}
