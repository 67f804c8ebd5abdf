/*
 * Declares, as a Retrofit interface, the REST calls for medication administration records: one
 * filtered, paged GET, a single create and a batch create that share one POST path, and a PUT
 * update by id. Each call returns an RxJava type, and the request is made when that type is
 * subscribed to. The methods share no state; the implementation and base URL come from the
 * Retrofit instance that creates it.
 */
package com.priveren.ddcs.lillycloud.services.medicationadministration;

import androidx.annotation.VisibleForTesting;

import com.priveren.ddcs.lillycloud.enums.Sort;
import com.priveren.ddcs.lillycloud.models.LC3PostSuccessResponse;
import com.priveren.ddcs.lillycloud.models.medicationadministration.LC3MedicationAdministration;
import com.priveren.ddcs.lillycloud.models.medicationadministration.LC3MedicationAdministrationBatchRequest;
import com.priveren.ddcs.lillycloud.models.medicationadministration.LC3MedicationAdministrationBatchResponse;
import com.priveren.ddcs.lillycloud.models.medicationadministration.LC3MedicationAdministrationResponse;
import com.priveren.ddcs.lillycloud.models.medicationadministration.LC3MedicationAdministrationUpdate;

import io.reactivex.Completable;
import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Public only so tests can reach it; Android lint flags any use outside this package in production
 * code.
 */
@VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
public interface MedicationAdministrationService {
    /**
     * Every parameter is a boxed type, so a caller can pass null to leave a filter out, and
     * Retrofit drops null query values instead of sending them. The date bounds and orderBy are
     * sent exactly as the caller formats them, and sort is turned into text by the configured
     * string converter.
     */
    @GET("/medication-administrations")
    Observable<LC3MedicationAdministrationResponse> getMedicationAdministrations(@Query("limit") Integer limit,
                                                                             @Query("page") Integer page,
                                                                             @Query("pagination") Boolean pagination,
                                                                             @Query("startEffectiveDateTime") String startEffectiveDateTime,
                                                                             @Query("endEffectiveDateTime") String endEffectiveDateTime,
                                                                             @Query("orderBy") String orderBy,
                                                                             @Query("sort") Sort sort,
                                                                             @Query("sourceClientInstanceId") String sourceClientInstanceId,
                                                                             @Query("sourceEntityId") String sourceEntityId,
                                                                             @Query("sourceClientApplication") String sourceClientApplication,
                                                                             @Query("includeDeleted") Boolean includeDeleted);
    /**
     * Overloaded with the batch variant below. Both POST to the same path, and Java picks one by
     * the static type of the body argument, which also decides which response model is parsed.
     */
    @POST("/medication-administrations")
    Observable<LC3PostSuccessResponse> createMedicationAdministration(@Body LC3MedicationAdministration lc3MedicationAdministration);

    /**
     * The id is URL-encoded into the path. The body is the separate update model, not the full
     * record, and only completion or error reaches the caller.
     */
    @PUT("/medication-administrations/{id}")
    Completable updateMedicationAdministration(@Path("id") String id,
                                               @Body LC3MedicationAdministrationUpdate medicationAdministrationUpdate);

    /**
     * Passing a batch request object selects this overload and gets a batch response model back.
     */
    @POST("/medication-administrations")
    Observable<LC3MedicationAdministrationBatchResponse> createMedicationAdministration(@Body LC3MedicationAdministrationBatchRequest postMedicationAdministrationRequest);

}
