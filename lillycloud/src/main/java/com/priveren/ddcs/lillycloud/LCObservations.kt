package com.priveren.ddcs.lillycloud

import com.priveren.ddcs.lillycloud.enums.Sort
import com.priveren.ddcs.lillycloud.models.observations.LC3BatchPostSuccessResponse
import com.priveren.ddcs.lillycloud.models.observations.LC3Coding
import com.priveren.ddcs.lillycloud.models.observations.LC3Observation
import com.priveren.ddcs.lillycloud.models.observations.LC3ObservationResponse
import com.priveren.ddcs.lillycloud.models.observations.LC3ObservationsPutBatchResult

import io.reactivex.Observable

import java.util.function.Predicate

/**
 * The LCObservations interface provides top-level operations for Observation data in LillyCloud.
 */
interface LCObservations<O> : LCBase {

    /**
     * Retrieve [LC3Observation] for signed-in user based on populated parameter fields
     *
     * @param limit The max number of rows to return
     * @param page The page of data to return
     * @param includeDeleted Whether or not data marked as to-delete should be included
     * @param filter predicate defining how to filter fetched observations
     */
    @Throws
    fun getObservations(
        limit: Int? = null,
        page: Int? = null,
        includeDeleted: Boolean? = null,
        filter: Predicate<LC3Observation<O>>?
    ): Observable<LC3ObservationResponse<O>>

    /**
     * Retrieve [LC3Observation] for signed-in user based on populated parameter fields
     *
     * @param limit The max number of rows to return
     * @param page The page of data to return
     * @param sourceClientInstanceId ID of which instance of the application (if multiple per platform) saved the data
     * @param sourceEntityId OPTIONAL - ID of source data object if available (e.g. primary key from sourceClientApplication)
     * @param sourceClientApplication OPTIONAL - source name of the client application storing the data
     * @param includeDeleted Whether or not data marked as to-delete should be included
     * @param filter predicate defining how to filter fetched observations
     */
    @Throws
    fun getObservations(
        limit: Int? = null,
        page: Int? = null,
        sourceClientInstanceId: String? = null,
        sourceEntityId: String? = null,
        sourceClientApplication: String? = null,
        includeDeleted: Boolean? = null,
        filter: Predicate<LC3Observation<O>>?
    ): Observable<LC3ObservationResponse<O>>

    /**
     * Retrieve [LC3Observation] for signed-in user based on populated parameter fields
     *
     * @param limit The max number of rows to return
     * @param page The page of data to return
     * @param startEffectiveDateTime Beginning effectiveDateTime
     * @param endEffectiveDateTime Ending effectiveDateTime
     * @param includeDeleted Whether or not data marked as to-delete should be included
     * @param filter predicate defining how to filter fetched observations
     */
    @Throws
    fun getObservations(
        limit: Int? = null,
        page: Int? = null,
        startEffectiveDateTime: String? = null,
        endEffectiveDateTime: String? = null,
        includeDeleted: Boolean? = null,
        filter: Predicate<LC3Observation<O>>?
    ): Observable<LC3ObservationResponse<O>>

    /**
     * Retrieve [LC3Observation] for signed-in user based on populated parameter fields. Also
     * optionally apply filter predicate to fetched observations.
     *
     * @param limit The max number of rows to return
     * @param page The page of data to return
     * @param pagination whether results are paginated
     * @param startEffectiveDateTime Beginning effectiveDateTime
     * @param endEffectiveDateTime Ending effectiveDateTime
     * @param orderBy name of the field to sort by
     * @param sort sort order (ascending or descending)
     * @param sourceClientInstanceId ID of which instance of the application (if multiple per platform) saved the data
     * @param sourceEntityId OPTIONAL - ID of source data object if available (e.g. primary key from sourceClientApplication)
     * @param sourceClientApplication OPTIONAL - source name of the client application storing the data
     * @param includeDeleted Whether or not data marked as to-delete should be included
     * @param coding Filter by clinical coding
     * @param filter predicate defining how to filter fetched observations
     */
    @Throws
    fun getObservations(
        limit: Int? = null,
        page: Int? = null,
        pagination: Boolean? = true,
        startEffectiveDateTime: String? = null,
        endEffectiveDateTime: String? = null,
        orderBy: String? = "createdAt",
        sort: Sort? = LillyCloudImpl.SORT_ASC,
        sourceClientInstanceId: String? = null,
        sourceEntityId: String? = null,
        sourceClientApplication: String? = null,
        includeDeleted: Boolean? = null,
        coding: List<LC3Coding>? = null,
        filter: Predicate<LC3Observation<O>>?
    ): Observable<LC3ObservationResponse<O>>

    /**
     * Create an Observation
     *
     * @param observation An LC3Observation
     * @return Observable<String> with the Id of the new observation
     */
    @Throws
    fun createObservation(observation: LC3Observation<O>): Observable<String>

    /**
     * Batch create multiple Observations
     *
     * @param observations A List of LC3Observation(s)
     * @return Observable<LC3BatchPostSuccessResponse>
     */
    @Throws
    fun createObservations(observations: List<LC3Observation<O>>): Observable<LC3BatchPostSuccessResponse>

    /**
     * Update an existing Observation
     * @param id Known identifier for the observation
     * @param observation new LC3Observation to replace the old
     * @return true if the update was a success
     */
    @Throws
    fun updateObservation(id: String, observation: LC3Observation<O>): Observable<Boolean>

    /**
     * Batch update existing Observations
     *
     * @param observations List of observations to update
     */
    @Throws
    fun updateObservations(observations: List<LC3Observation<O>>): Observable<LC3ObservationsPutBatchResult>
}
