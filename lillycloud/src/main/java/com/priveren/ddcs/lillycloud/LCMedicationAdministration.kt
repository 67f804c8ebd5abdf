package com.priveren.ddcs.lillycloud

import com.priveren.ddcs.lillycloud.models.medicationadministration.LC3MedicationAdministration
import com.priveren.ddcs.lillycloud.models.medicationadministration.LC3MedicationAdministrationBatchRequest
import com.priveren.ddcs.lillycloud.models.medicationadministration.LC3MedicationAdministrationBatchResponse
import com.priveren.ddcs.lillycloud.models.medicationadministration.LC3MedicationAdministrationResponse
import com.priveren.ddcs.lillycloud.models.medicationadministration.LC3MedicationAdministrationUpdate
import io.reactivex.Observable
import java.util.function.Predicate

/**
 * M is the type that supporting information is parsed into. The Class<M> helpers serializeInfo and
 * deserializeInfo convert it to and from the JSON text in supportingInformation. Every overload of
 * getMedicationAdministrations has a filter with no default, so each call must pass it, even if
 * only as null. The overloads also share leading parameters of the same types: limit and page,
 * then Boolean? or String? values. Naming the arguments keeps a call bound to the intended
 * overload. For example, a third positional Boolean means includeDeleted in the first overload but
 * pagination in the last. Only that last overload has pagination, and its default is true.
 * Overrides of these methods cannot declare their own defaults in Kotlin; they always inherit the
 * values given here. createMedicationAdministration takes either a single record and returns
 * Observable<String>, or a batch request and returns a batch response. Which one runs depends only
 * on the argument type.
 */
interface LCMedicationAdministration<M> : LCBase {
    /**
     * Get all medication Administration
     * @param limit The maximum number of records to return.
     * @param page Specifies which page number of records to return.
     * @param includeDeleted to get deleted MedicationAdministration.
     * @return Observable<LC3MedicationAdministrationResponse>
     */
    fun getMedicationAdministrations(
            limit: Int? = null,
            page: Int? = null,
            includeDeleted: Boolean? = null,
            filter : Predicate<LC3MedicationAdministration<M>>?
    ): Observable<LC3MedicationAdministrationResponse<M>>

    /**
     * Get all medication Administration by entityId and clientApplication or clientInstanceId.
     * @param limit The maximum number of records to return.
     * @param page Specifies which page number of records to return.
     * @param sourceClientInstanceId Specifies sourceClientInstanceId of the record.
     * @param sourceEntityId Specifies sourceEntityId of the record.
     * @param sourceClientApplication Specifies sourceClientApplication of the record.
     * @param includeDeleted to get deleted MedicationAdministration.
     * @return Observable<LC3MedicationAdministrationResponse>
     */
    fun getMedicationAdministrations(
            limit: Int? = null,
            page: Int? = null,
            sourceClientInstanceId: String? = null,
            sourceEntityId: String? = null,
            sourceClientApplication: String? = null,
            includeDeleted: Boolean? = null,
            filter : Predicate<LC3MedicationAdministration<M>>?
    ): Observable<LC3MedicationAdministrationResponse<M>>

    /**
     * Get all medication Administration by StartEffectiveDateTime and EndEffectiveDateTime.
     * @param limit The maximum number of records to return.
     * @param page Specifies which page number of records to return.
     * @param startEffectiveDateTime Specifies startEffectiveDateTime from which the record should fetch.
     * @param endEffectiveDateTime Specifies endEffectiveDateTime to which the record should fetch.
     * @param includeDeleted to get deleted MedicationAdministration.
     * @return Observable<LC3MedicationAdministrationResponse>
     */
    fun getMedicationAdministrations(
            limit: Int? = null,
            page: Int? = null,
            startEffectiveDateTime: String? = null,
            endEffectiveDateTime: String? = null,
            includeDeleted: Boolean? = null,
            filter : Predicate<LC3MedicationAdministration<M>>?
    ): Observable<LC3MedicationAdministrationResponse<M>>

    /**
     * Get all medication Administration by StartEffectiveDateTime and EndEffectiveDateTime and entityId and clientApplication or clientInstanceId.
     * @param limit The maximum number of records to return.
     * @param page Specifies which page number of records to return.
     * @param pagination whether the result is paginated.
     * @param startEffectiveDateTime Specifies startEffectiveDateTime from which the record should fetch.
     * @param endEffectiveDateTime Specifies endEffectiveDateTime to which the record should fetch.
     * @param sourceClientInstanceId Specifies sourceClientInstanceId of the record.
     * @param sourceEntityId Specifies sourceEntityId of the record.
     * @param sourceClientApplication Specifies sourceClientApplication of the record.
     * @param includeDeleted to get deleted MedicationAdministration.
     * @return Observable<LC3MedicationAdministrationResponse>
     */
    fun getMedicationAdministrations(
            limit: Int? = null,
            page: Int? = null,
            pagination: Boolean? = true,
            startEffectiveDateTime: String? = null,
            endEffectiveDateTime: String? = null,
            sourceClientInstanceId: String? = null,
            sourceEntityId: String? = null,
            sourceClientApplication: String? = null,
            includeDeleted: Boolean? = null,
            filter : Predicate<LC3MedicationAdministration<M>>?
    ): Observable<LC3MedicationAdministrationResponse<M>>

    /**
     * Create an medicationAdministration
     * @param medicationAdministration to create Record
     * @return Observable<String>
     */
    fun createMedicationAdministration(medicationAdministration: LC3MedicationAdministration<M>): Observable<String>

    /**
     * Create an medicationAdministration in Batch
     * @param medicationAdministration to create Record
     * @return Observable<LC3MedicationAdministrationBatchResponse>
     */
    fun createMedicationAdministration(medicationAdministration: LC3MedicationAdministrationBatchRequest<M>): Observable<LC3MedicationAdministrationBatchResponse>

    /**
     * Update an medicationAdministration
     * @param medicationAdministration to update Record
     * @return Observable<Boolean>
     */
    fun updateMedicationAdministration(id: String, medicationAdministration: LC3MedicationAdministrationUpdate<M>): Observable<Boolean>
}
