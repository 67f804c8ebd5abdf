/*
 * Declares the calls for reading and creating medication requests, generic over O, M and R, which
 * pass through to the request and response models. The four getMedicationRequests overloads share
 * limit and page but take different filters, and each returns an Observable of a paged response.
 * createMedicationRequest emits the new request's id.
 */
package com.priveren.ddcs.lillycloud

import androidx.annotation.VisibleForTesting

import com.priveren.ddcs.lillycloud.models.medicationrequests.LC3MedicationRequest
import com.priveren.ddcs.lillycloud.models.medicationrequests.LC3MedicationRequestResponse

import io.reactivex.Observable

interface LCMedicationRequests<O, M, R> : LCBase {

    /**
     * A call with no arguments, or with only limit and page, binds to this overload because it
     * leaves the fewest defaults unfilled.
     */
    @Throws
    fun getMedicationRequests(
        limit: Int? = null,
        page: Int? = null,
    ): Observable<LC3MedicationRequestResponse<O, M, R>>

    @Throws
    fun getMedicationRequests(
        limit: Int? = null,
        page: Int? = null,
        sourceClientInstanceId: String? = null,
        sourceEntityId: String? = null,
        sourceClientApplication: String? = null
    ): Observable<LC3MedicationRequestResponse<O, M, R>>

    /**
     * A positional call with limit, page and two strings binds here, not to the source overload,
     * since this leaves no default unfilled, so pass source filters by name.
     */
    @Throws
    fun getMedicationRequests(
        limit: Int? = null,
        page: Int? = null,
        startTimeAuthoredOn: String? = null,
        endTimeAuthoredOn: String? = null
    ): Observable<LC3MedicationRequestResponse<O, M, R>>

    /**
     * Only this overload takes pagination, and it defaults to true.
     */
    @Throws
    fun getMedicationRequests(
        limit: Int? = null,
        page: Int? = null,
        pagination: Boolean? = true,
        startTimeAuthoredOn: String? = null,
        endTimeAuthoredOn: String? = null,
        sourceClientInstanceId: String? = null,
        sourceEntityId: String? = null,
        sourceClientApplication: String? = null
    ): Observable<LC3MedicationRequestResponse<O, M, R>>

    /***
     * Create a MedicationRequest
     * @returns Observable<String> the Id of the medication request
     */
    @Throws
    fun createMedicationRequest(medicationRequest: LC3MedicationRequest<O, M, R>): Observable<String>

    /**
     * Visible to tests and otherwise meant to be package-private; it returns nothing.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    fun deserializeDetails(medicationRequest: LC3MedicationRequest<O, M, R>)
}
