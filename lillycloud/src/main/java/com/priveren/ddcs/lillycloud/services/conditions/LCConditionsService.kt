package com.priveren.ddcs.lillycloud.services.conditions

import com.priveren.ddcs.lillycloud.enums.OrderBy
import com.priveren.ddcs.lillycloud.enums.Sort
import com.priveren.ddcs.lillycloud.models.LC3PostSuccessResponse
import com.priveren.ddcs.lillycloud.models.conditions.LC3Condition
import com.priveren.ddcs.lillycloud.models.conditions.LC3ConditionResults
import com.priveren.ddcs.lillycloud.services.LC3Initializer
import io.reactivex.Completable
import io.reactivex.Observable
import java.time.Instant
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Methods for interaction with conditions endpoints.
 */
interface LCConditionsService {

    /**
     * This request retrieves one or more conditions.
     * Results can optionally be paginated, filtered, and sorted by various values.
     *
     * @param limit The number of records to return
     * @param page The offset on the page
     * @param pagination Whether the response should be paginated
     * @param id A string or comma-separated string of ids
     * @param startCreatedAt sent as "startRecordedAt": start of the recorded time range
     * @param endCreatedAt sent as "endRecordedAt": end of the recorded time range
     * @param startUpdatedAt start of the updated time range
     * @param endUpdatedAt end of the updated time range
     * @param orderBy will sort the results by the given field
     * @param sort Specifies the order in which we will sort. Used with a corresponding orderBy
     */
    @GET("/conditions")
    fun getConditions(
            @Query("limit") limit: Int?,
            @Query("page") page: Int?,
            @Query("pagination") pagination: Boolean?,
            @Query("id") id: String?,
            @Query("startRecordedAt") startCreatedAt: Instant?,
            @Query("endRecordedAt") endCreatedAt: Instant?,
            @Query("startUpdatedAt") startUpdatedAt: Instant?,
            @Query("endUpdatedAt") endUpdatedAt: Instant?,
            @Query("orderBy") orderBy: OrderBy?,
            @Query("sort") sort: Sort?
    ) : Observable<LC3ConditionResults>

    /**
     * This request creates a condition on the server and returns an LC3PostSuccessResponse.
     */
    @POST("/conditions")
    fun createCondition(@Body lc3Condition: LC3Condition) : Observable<LC3PostSuccessResponse>

    /**
     * This request updates a condition on the server
     */
    @PUT("/conditions/{id}")
    fun updateCondition(@Path("id") id: String, @Body lc3Condition: LC3Condition) : Completable

    /**
     * Null query arguments are left out of the URL, so every filter in getConditions is optional.
     * A "/" inside updateCondition's id is encoded as %2F and stays one path segment. Paths start
     * with "/", so they resolve from the host root.
     */
    companion object : LC3Initializer<LCConditionsService>()
}
