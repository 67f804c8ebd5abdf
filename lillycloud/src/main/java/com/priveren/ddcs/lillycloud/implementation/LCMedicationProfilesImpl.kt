package com.priveren.ddcs.lillycloud.implementation

import com.priveren.ddcs.lillycloud.LCBase
import com.priveren.ddcs.lillycloud.LCMedicationProfiles
import com.priveren.ddcs.lillycloud.enums.OrderBy
import com.priveren.ddcs.lillycloud.enums.Sort
import com.priveren.ddcs.lillycloud.models.medicationprofiles.LC3GetMedicationProfileDosageResponse
import com.priveren.ddcs.lillycloud.models.medicationprofiles.LC3GetMedicationProfileRefillResponse
import com.priveren.ddcs.lillycloud.models.medicationprofiles.LC3MedicationDosageProfileRequest
import com.priveren.ddcs.lillycloud.models.medicationprofiles.LC3MedicationDosageProfileUpdate
import com.priveren.ddcs.lillycloud.models.medicationprofiles.LC3MedicationRefillProfileRequest
import com.priveren.ddcs.lillycloud.models.medicationprofiles.LC3MedicationRefillProfileUpdate
import com.priveren.ddcs.lillycloud.retryFlowableHandler
import com.priveren.ddcs.lillycloud.retryObservableHandler
import com.priveren.ddcs.lillycloud.services.medicationprofiles.LCMedicationProfilesService

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

/**
 * Base behaviour is delegated to baseImpl, so passing this to the retry handlers hands them that
 * same LCBase.
 */
internal class LCMedicationProfilesImpl(baseImpl: LCBaseImpl) : LCMedicationProfiles, LCBase by baseImpl {

    /**
     * Fetches Medication Profile Dosages from API GW
     *
     * @param limit the maximum number of records to return on each page.
     * @param page the page number.
     * @param pagination if false, returns all records without a limit.
     * @param orderBy domain property to order the records by.
     * @param sort order direction of the records to be returned.
     * @param id id of the resource returned (UUID type).
     * @param sourceClientInstanceId Unique id for the specific application installation
     * (a client id) of the application which specifically created the resource.
     * @param sourceEntityId id of source resource.
     * @param sourceClientApplication string representing the client application which specifically created the resource.
     * @param includeDeleted if true, includes records where deleted is true; otherwise, default behavior.
     *
     * @return observable emitting the MedicationProfileDosages response
     */
    override fun getMedicationProfileDosages(
        limit: Int?,
        page: Int?,
        pagination: Boolean?,
        orderBy: OrderBy?,
        sort: Sort?,
        id: String?,
        sourceClientInstanceId: String?,
        sourceEntityId: String?,
        sourceClientApplication: String?,
        includeDeleted: Boolean?
    ): Observable<LC3GetMedicationProfileDosageResponse> {

        // Arguments are passed by position, so their order must match the service signature
        // exactly, and null values pass through unchanged. The request runs on the io scheduler.
        // Because retryWhen comes after subscribeOn, each retry also resubscribes to the service
        // call on that scheduler.
        return LCMedicationProfilesService.instance.getMedicationProfileDosages(
            limit,
            page,
            pagination,
            orderBy,
            sort,
            id,
            sourceClientInstanceId,
            sourceEntityId,
            sourceClientApplication,
            includeDeleted
        ).subscribeOn(Schedulers.io())
        .retryWhen(retryObservableHandler())
    }

    /**
     * Create Medication Profile Dosages with API GW
     *
     * @param lC3MedicationDosageProfileRequest
     *
     * @return id of the dosage record created
     */
    override fun createMedicationProfileDosage(lC3MedicationDosageProfileRequest: LC3MedicationDosageProfileRequest): Observable<String> {
       // The flatMap runs after retryWhen, so only the response from the attempt that succeeds is
       // reduced to its id, or to nothing when the response has none. If retries stop, the error
       // reaches the caller and no id is emitted.
       return LCMedicationProfilesService.instance.createMedicationDosageProfile(dosageProfileRequest = lC3MedicationDosageProfileRequest).subscribeOn(Schedulers.io())
           .retryWhen(retryObservableHandler())
           .flatMap { response ->
               response.id?.let { Observable.just(it) } ?: Observable.empty()
           }
    }

    /**
     * Update an existing Medication Dosage Profile
     *
     * @param id        the id of the medication dosage to update
     * @param lC3MedicationDosageProfileUpdate   the dosage details to update with
     *
     * @return true once the update completes
     */
    override fun updateMedicationProfilesDosage(
        id: String,
        lC3MedicationDosageProfileUpdate: LC3MedicationDosageProfileUpdate
    ): Observable<Boolean> {
        // The update completes without a value, so it takes the Flowable-based retry handler.
        // andThen emits true only after the update completes, and a failed update emits the error
        // instead of false.
        return LCMedicationProfilesService.instance.updateMedicationDosageProfile(
            id = id,
            dosageProfileUpdate = lC3MedicationDosageProfileUpdate
        ).subscribeOn(Schedulers.io())
            .retryWhen(retryFlowableHandler())
            .andThen(Observable.just(true))
    }

    /**
     * Fetches Medication Profile Refills from API GW
     *
     * @param limit the maximum number of records to return on each page.
     * @param page the page number.
     * @param pagination if false, returns all records without a limit.
     * @param orderBy domain property to order the records by.
     * @param sort order direction of the records to be returned.
     * @param id id of the resource returned (UUID type).
     * @param sourceClientInstanceId Unique id for the specific application installation
     * (a client id) of the application which specifically created the resource.
     * @param sourceEntityId id of source resource.
     * @param sourceClientApplication string representing the client application which specifically created the resource.
     * @param includeDeleted if true, includes records where deleted is true; otherwise, default behavior.
     *
     * @return observable emitting the MedicationProfileRefills response
     */
    override fun getMedicationProfileRefills(
        limit: Int?,
        page: Int?,
        pagination: Boolean?,
        orderBy: OrderBy?,
        sort: Sort?,
        id: String?,
        sourceClientInstanceId: String?,
        sourceEntityId: String?,
        sourceClientApplication: String?,
        includeDeleted: Boolean?
    ): Observable<LC3GetMedicationProfileRefillResponse> {

        // This uses the same positional order and threading as the dosage query. A reordered
        // argument would silently land in the wrong query parameter.
        return LCMedicationProfilesService.instance.getMedicationProfileRefills(
            limit,
            page,
            pagination,
            orderBy,
            sort,
            id,
            sourceClientInstanceId,
            sourceEntityId,
            sourceClientApplication,
            includeDeleted
        ).subscribeOn(Schedulers.io())
            .retryWhen(retryObservableHandler())
    }

    /**
     * Create Medication Profile Refills with API GW
     *
     * @param lC3MedicationRefillProfileRequest
     *
     * @return id of the refill record created
     */
    override fun createMedicationProfileRefill(lC3MedicationRefillProfileRequest: LC3MedicationRefillProfileRequest) : Observable<String>{
        // The flatMap wraps each response id in a single-item Observable, as for dosages.
        return LCMedicationProfilesService.instance.createMedicationRefillReminder(refillReminderProfileRequest = lC3MedicationRefillProfileRequest).subscribeOn(Schedulers.io())
            .retryWhen(retryObservableHandler())
            .flatMap { response ->
                response.id?.let { Observable.just(it) } ?: Observable.empty()
            }

    }
    /**
     * Update an existing Medication Refill Profile
     *
     * @param id        the id of the medication refill to update
     * @param lC3MedicationRefillProfileUpdate   the refill details to update with
     *
     * @return true once the update completes
     */
    override fun updateMedicationProfilesRefill(
        id: String,
        lC3MedicationRefillProfileUpdate: LC3MedicationRefillProfileUpdate
    ): Observable<Boolean> {
        // As with the dosage update, true is emitted only after the update completes, and never on
        // failure.
        return LCMedicationProfilesService.instance.updateMedicationRefillReminder(
            id = id,
            refillReminderProfileUpdate = lC3MedicationRefillProfileUpdate
        ).subscribeOn(Schedulers.io())
            .retryWhen(retryFlowableHandler())
            .andThen(Observable.just(true))
    }

}
