/*
 * Declares the Retrofit calls for medication requests: one filtered, paged read and one single
 * create. The read takes the same paging, ordering and source filters as the medication
 * administration query. It filters on authored-on time instead of effective time and has no
 * includeDeleted flag. The create returns the server's post-success model inside an Observable.
 */
package com.priveren.ddcs.lillycloud.services.medicationrequests;

import androidx.annotation.VisibleForTesting;

import com.priveren.ddcs.lillycloud.enums.Sort;
import com.priveren.ddcs.lillycloud.models.LC3PostSuccessResponse;
import com.priveren.ddcs.lillycloud.models.medicationrequests.LC3MedicationRequest;
import com.priveren.ddcs.lillycloud.models.medicationrequests.LC3MedicationRequestResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

@VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
public interface MedicationRequestService {

    /**
     * Any argument may be null to omit that filter, because Retrofit skips null query values. The
     * two authored-on bounds are sent as the caller formats them, with no conversion here.
     */
    @GET("/medication-requests")
    Observable<LC3MedicationRequestResponse> getMedicationRequests(@Query("limit") Integer limit,
                                                                   @Query("page") Integer page,
                                                                   @Query("pagination") Boolean pagination,
                                                                   @Query("startTimeAuthoredOn") String startTimeAuthoredOn,
                                                                   @Query("endTimeAuthoredOn") String endTimeAuthoredOn,
                                                                   @Query("orderBy") String orderBy,
                                                                   @Query("sort") Sort sort,
                                                                   @Query("sourceClientInstanceId") String sourceClientInstanceId,
                                                                   @Query("sourceEntityId") String sourceEntityId,
                                                                   @Query("sourceClientApplication") String sourceClientApplication);

    /**
     * The request object is serialized as the body by the Retrofit instance's configured
     * converter.
     */
    @POST("/medication-requests")
    Observable<LC3PostSuccessResponse> createMedicationRequest(@Body LC3MedicationRequest lc3MedicationRequest);

}
