package com.priveren.ddcs.lillycloud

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
import com.priveren.ddcs.lillycloud.models.savingscard.LC3CSPSavingsCardRequest
import com.priveren.ddcs.lillycloud.models.savingscard.LC3CSPSavingsCardSuccessResponse

import io.reactivex.Observable

/**
 * These are CSP calls that return Observables. Because the interface extends LCBase,
 * implementations can use the retry handler extensions defined on LCBase. Each call takes one
 * request model and returns the matching response model. The exceptions are injection training,
 * which returns a String, and getCSPEnrollmentAddress, which takes no argument.
 */
interface LCCSPV1 : LCBase {

    /**
     * Send a Lilly Cloud 3.0 HIPAA request object
     * This object represents an update to the user's HIPAA consent
     * @return an Observable of type LC3CSPHipaaResponse
     */
    fun updateHIPAAAuthorization(cspHipaaRequest: LC3CSPHipaaRequest): Observable<LC3CSPHipaaResponse>

    /**
     * Sends a create call for a CSP enrollment
     * @param cspEnrollmentRequest a LC3CSPEnrollmentRequest object
     * @return an Observable of type LC3CSPEnrollmentSuccessResponse
     */
    fun createCSPEnrollmentRequest(
        cspEnrollmentRequest: LC3CSPEnrollmentRequest
    ): Observable<LC3CSPEnrollmentSuccessResponse>

    /**
     * Sends an update call for a CSP enrollment
     * @param cspEnrollmentUpdateRequest an LC3CSPEnrollmentUpdate object
     * @return an Observable of type LC3CSPEnrollmentUpdateSuccessResponse
     */
    fun updateCSPEnrollmentRequest(cspEnrollmentUpdateRequest: LC3CSPEnrollmentUpdate):
            Observable<LC3CSPEnrollmentUpdateSuccessResponse>

    /**
     * Requests the status of a CSP enrollment
     * @param cspEnrollmentStatusRequest a LC3CSPEnrollmentStatusRequest object
     * @return an Observable of type LC3CSPEnrollmentStatusResponse
     */
    fun createCSPEnrollmentStatusRequest(
        cspEnrollmentStatusRequest: LC3CSPEnrollmentStatusRequest
    ): Observable<LC3CSPEnrollmentStatusResponse>

    /**
     * Sends a sharps order request.
     */
    fun createSharpsOrderRequest(sharpsOrder: LC3SharpsOrder) : Observable<LC3SharpsOrderSuccessResponse>

    /**
     * Requests an address verification
     * @return an Observable of type LC3CSPAddressSuccessResponse
     */
    fun createCSPAddressVerificationRequest(cspAddressVerificationRequest: LC3CSPAddressVerificationRequest):
            Observable<LC3CSPAddressSuccessResponse>

    /**
     * Updates the user's injection training status
     * @param cspInjectionTrainingRequest a LC3CSPInjectionTrainingRequest object
     * @return an Observable of type String
     */
    fun createCSPInjectionTrainingRequest(
        cspInjectionTrainingRequest: LC3CSPInjectionTrainingRequest
    ): Observable<String>

    /**
     * Sends the user's savings card request
     * @param cspSavingsCardRequest a LC3CSPSavingsCardRequest object
     * @return an Observable of type LC3CSPSavingsCardSuccessResponse
     */
    fun createCSPSavingsCardRequest(
        cspSavingsCardRequest: LC3CSPSavingsCardRequest
    ): Observable<LC3CSPSavingsCardSuccessResponse>

    /**
     * Retrieves CAI device details
     * @param lC3CaiDeviceDetailsRequest a LC3CaiDeviceDetailsRequest object
     * @return a observable that contains a [LC3CaiDeviceDetailsResponse]
     */
    fun retrieveCaiDeviceDetailsRequest(lC3CaiDeviceDetailsRequest: LC3CaiDeviceDetailsRequest):
            Observable<LC3CaiDeviceDetailsResponse>

    /**
     * Returns the address information for the enrollment
     * @return a observable that contains a [LC3CSPEnrollmentAddressResponse]
     */
    fun getCSPEnrollmentAddress(): Observable<LC3CSPEnrollmentAddressResponse>
}
