/*
 * Declares Retrofit calls that list, create and update medication dosage profiles and refill
 * profiles. Both resources follow the same pattern. A GET takes optional filter and paging query
 * parameters, a POST returns the parsed success body, and a PUT on /{id} returns a Completable
 * that ignores any response body. A request runs only when the returned Observable or Completable
 * is subscribed to, and it runs once per subscription.
 */
package com.priveren.ddcs.lillycloud.services.medicationprofiles

import com.priveren.ddcs.lillycloud.enums.OrderBy
import com.priveren.ddcs.lillycloud.enums.Sort
import com.priveren.ddcs.lillycloud.models.LC3PostSuccessResponse
import com.priveren.ddcs.lillycloud.models.medicationprofiles.LC3GetMedicationProfileDosageResponse
import com.priveren.ddcs.lillycloud.models.medicationprofiles.LC3GetMedicationProfileRefillResponse
import com.priveren.ddcs.lillycloud.models.medicationprofiles.LC3MedicationDosageProfileRequest
import com.priveren.ddcs.lillycloud.models.medicationprofiles.LC3MedicationDosageProfileUpdate
import com.priveren.ddcs.lillycloud.models.medicationprofiles.LC3MedicationRefillProfileRequest
import com.priveren.ddcs.lillycloud.models.medicationprofiles.LC3MedicationRefillProfileUpdate
import com.priveren.ddcs.lillycloud.services.LC3Initializer

import io.reactivex.Completable
import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface LCMedicationProfilesService {

    /**
     * Every query parameter is nullable, and Retrofit leaves a null one out of the URL entirely,
     * so passing all nulls requests the list with no filters. Retrofit turns the enum arguments
     * orderBy and sort into strings through its converter setup, which falls back to toString().
     */
    @GET("/medication-profiles/dosages")
    fun getMedicationProfileDosages(
        @Query("limit") limit: Int?,
        @Query("page") page: Int?,
        @Query("pagination") pagination: Boolean?,
        @Query("orderBy") orderBy: OrderBy?,
        @Query("sort") sort: Sort?,
        @Query("id") id: String?,
        @Query("sourceClientInstanceId") sourceClientInstanceId: String?,
        @Query("sourceEntityId") sourceEntityId: String?,
        @Query("sourceClientApplication") sourceClientApplication: String?,
        @Query("includeDeleted") includeDeleted: Boolean?
    ): Observable<LC3GetMedicationProfileDosageResponse>

    @POST("/medication-profiles/dosages")
    fun createMedicationDosageProfile(@Body dosageProfileRequest: LC3MedicationDosageProfileRequest): Observable<LC3PostSuccessResponse>

    /**
     * The id is URL-encoded into the path segment and, being a non-null String, must always be
     * supplied. Success only signals completion; no body is parsed.
     */
    @PUT("/medication-profiles/dosages/{id}")
    fun updateMedicationDosageProfile(
        @Path("id") id: String,
        @Body dosageProfileUpdate: LC3MedicationDosageProfileUpdate
    ): Completable

    /**
     * Takes the same filter and paging parameters as the dosage listing, in the same order, so a
     * caller can pass identical arguments to either call.
     */
    @GET("/medication-profiles/refills")
    fun getMedicationProfileRefills(
        @Query("limit") limit: Int?,
        @Query("page") page: Int?,
        @Query("pagination") pagination: Boolean?,
        @Query("orderBy") orderBy: OrderBy?,
        @Query("sort") sort: Sort?,
        @Query("id") id: String?,
        @Query("sourceClientInstanceId") sourceClientInstanceId: String?,
        @Query("sourceEntityId") sourceEntityId: String?,
        @Query("sourceClientApplication") sourceClientApplication: String?,
        @Query("includeDeleted") includeDeleted: Boolean?
    ): Observable<LC3GetMedicationProfileRefillResponse>

    @POST("/medication-profiles/refills")
    fun createMedicationRefillReminder(@Body refillReminderProfileRequest: LC3MedicationRefillProfileRequest): Observable<LC3PostSuccessResponse>

    /**
     * Mirrors updateMedicationDosageProfile for refill reminders: the encoded id goes in the path,
     * and the call completes without a parsed body.
     */
    @PUT("/medication-profiles/refills/{id}")
    fun updateMedicationRefillReminder(
        @Path("id") id: String,
        @Body refillReminderProfileUpdate: LC3MedicationRefillProfileUpdate
    ): Completable

    /**
     * As in the dosage setup, the companion is an LC3Initializer typed with this interface,
     * reachable through the interface name.
     */
    companion object : LC3Initializer<LCMedicationProfilesService>()
}
