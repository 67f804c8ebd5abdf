/*
 * Declares the Retrofit calls for observation records: one filtered, paged read, single and batch
 * creates, and single and batch updates. The batch POST and the batch PUT use the same path and
 * the same batch body model, but they parse different response models. The single update returns
 * Completable, so only success or failure reaches the caller. The methods share no state beyond
 * the Retrofit instance that builds them.
 */
package com.priveren.ddcs.lillycloud.services.observations;

import androidx.annotation.VisibleForTesting;

import com.priveren.ddcs.lillycloud.enums.Sort;
import com.priveren.ddcs.lillycloud.models.LC3PostSuccessResponse;
import com.priveren.ddcs.lillycloud.models.observations.LC3BatchPostSuccessResponse;
import com.priveren.ddcs.lillycloud.models.observations.LC3Coding;
import com.priveren.ddcs.lillycloud.models.observations.LC3Observation;
import com.priveren.ddcs.lillycloud.models.observations.LC3ObservationResponse;
import com.priveren.ddcs.lillycloud.models.observations.LC3ObservationsBatch;
import com.priveren.ddcs.lillycloud.models.observations.LC3ObservationsPutBatchResult;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

@VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
public interface ObservationsService {

    /**
     * Null arguments are left out of the query. The coding list becomes one repeated coding
     * parameter per element, each turned into text by the configured string converter, so two
     * codings give two coding entries and an empty list adds none.
     */
    @GET("/observations")
    Observable<LC3ObservationResponse> getObservations(@Query("limit") Integer limit,
                                                       @Query("page") Integer page,
                                                       @Query("pagination") Boolean pagination,
                                                       @Query("startEffectiveDateTime") String startEffectiveDateTime,
                                                       @Query("endEffectiveDateTime") String endEffectiveDateTime,
                                                       @Query("orderBy") String orderBy,
                                                       @Query("sort") Sort sort,
                                                       @Query("sourceClientInstanceId") String sourceClientInstanceId,
                                                       @Query("sourceEntityId") String sourceEntityId,
                                                       @Query("sourceClientApplication") String sourceClientApplication,
                                                       @Query("includeDeleted") Boolean includeDeleted,
                                                       @Query("coding") List<LC3Coding> coding);

    @POST("/observations")
    Observable<LC3PostSuccessResponse> createObservation(@Body LC3Observation lc3Observation);

    /**
     * Creates many observations in one request, and its response model differs from the one used
     * for a single create.
     */
    @POST("/observations/batch")
    Observable<LC3BatchPostSuccessResponse> createObservations(@Body LC3ObservationsBatch postObservations);

    /**
     * The id is URL-encoded into the path. Unlike the medication administration update, the body
     * is the full observation model.
     */
    @PUT("/observations/{id}")
    Completable updateObservation(@Path("id") String id,
                                               @Body LC3Observation observation);

    /**
     * Sends the same batch model as the batch create but with PUT, so the HTTP method alone
     * separates an update from a create at this path.
     */
    @PUT("/observations/batch")
    Observable<LC3ObservationsPutBatchResult> updateObservations(
            @Body LC3ObservationsBatch putObservations);
}
