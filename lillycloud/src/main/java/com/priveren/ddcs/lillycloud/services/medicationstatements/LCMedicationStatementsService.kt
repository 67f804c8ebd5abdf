/*
 * Declares Retrofit calls to list, create and update medication statements. The create call has
 * two overloads on the same POST path. Kotlin picks one by the static type of the body argument,
 * and that choice also decides which response type is parsed. Each request runs when its returned
 * stream is subscribed to.
 */
package com.priveren.ddcs.lillycloud.services.medicationstatements

import com.priveren.ddcs.lillycloud.enums.OrderBy
import com.priveren.ddcs.lillycloud.enums.Sort
import com.priveren.ddcs.lillycloud.models.LC3PostSuccessResponse
import com.priveren.ddcs.lillycloud.models.medicationStatement.LC3GetMedicationStatementResponse
import com.priveren.ddcs.lillycloud.models.medicationStatement.LC3MedicationStatement
import com.priveren.ddcs.lillycloud.models.medicationStatement.LC3MedicationStatementUpdate
import com.priveren.ddcs.lillycloud.models.medicationStatement.LC3PostMedicationStatementResponse
import com.priveren.ddcs.lillycloud.models.medicationStatement.LC3PostMedicationStatementsRequest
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
 * Interface for LCMedication Statement Service
 *
 */
interface LCMedicationStatementsService {
    /**
     * Null arguments are dropped from the query string. Each Instant is sent in its string form,
     * which by default is Instant.toString() in ISO-8601. Unlike the profile listings, sort comes
     * before orderBy here, so positional callers must follow this order.
     */
    @GET("/medication-statements")
    fun getMedicationStatements(
        @Query("limit") limit: Int?,
        @Query("page") page: Int?,
        @Query("pagination") pagination: Boolean?,
        @Query("id") id: String?,
        @Query("startDateAsserted") startDateAsserted: Instant?,
        @Query("endDateAsserted") endDateAsserted: Instant?,
        @Query("startUpdatedAt") startUpdatedAt: Instant?,
        @Query("endUpdatedAt") endUpdatedAt: Instant?,
        @Query("sort") sort: Sort?,
        @Query("orderBy") orderBy: OrderBy?
    ): Observable<LC3GetMedicationStatementResponse>

    /** @param lc3MedicationStatement Posted new Medication statement for user.
     */
    @POST("/medication-statements")
    fun createMedicationStatement(@Body lc3MedicationStatement: LC3MedicationStatement): Observable<LC3PostSuccessResponse>

    /** @param lc3MedicationStatement Posted new Medication statement for user.
     */
    @POST("/medication-statements")
    fun createMedicationStatement(@Body lc3MedicationStatement: LC3PostMedicationStatementsRequest): Observable<LC3PostMedicationStatementResponse>

    /** @param medicationStatementUpdate Update statement for user.
     */
    @PUT("/medication-statements/{id}")
    fun updateMedicationStatement(
        @Path("id") id: String,
        @Body medicationStatementUpdate: LC3MedicationStatementUpdate
    ): Completable

    /**
     * The companion extends LC3Initializer typed with this interface; the line break before object
     * does not change the declaration.
     */
    companion
    object : LC3Initializer<LCMedicationStatementsService>()
}
