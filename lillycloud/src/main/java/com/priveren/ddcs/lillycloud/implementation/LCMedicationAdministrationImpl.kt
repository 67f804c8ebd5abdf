/*
 * Implements the medication-administration calls on top of LCMedicationAdministrationService,
 * moving each record's supporting information between its parsed form of type M and a JSON string.
 * The three shorter query overloads all pass pagination as true and forward to the full overload.
 * That overload sorts by effectiveDateTime, deserializes every result and then applies the
 * caller's predicate, running on the io scheduler with retries. Write calls fill the JSON field on
 * the request object as soon as they are invoked, before anything subscribes, and only then build
 * the service call.
 */
package com.priveren.ddcs.lillycloud.implementation

import com.priveren.ddcs.lillycloud.LC3Moshi
import com.priveren.ddcs.lillycloud.LCBase
import com.priveren.ddcs.lillycloud.LCMedicationAdministration
import com.priveren.ddcs.lillycloud.LillyCloudImpl
import com.priveren.ddcs.lillycloud.deserializeInfo
import com.priveren.ddcs.lillycloud.models.medicationadministration.LC3MedicationAdministration
import com.priveren.ddcs.lillycloud.models.medicationadministration.LC3MedicationAdministrationBatchRequest
import com.priveren.ddcs.lillycloud.models.medicationadministration.LC3MedicationAdministrationBatchResponse
import com.priveren.ddcs.lillycloud.models.medicationadministration.LC3MedicationAdministrationResponse
import com.priveren.ddcs.lillycloud.models.medicationadministration.LC3MedicationAdministrationUpdate
import com.priveren.ddcs.lillycloud.retryFlowableHandler
import com.priveren.ddcs.lillycloud.retryObservableHandler
import com.priveren.ddcs.lillycloud.serializeInfo
import com.priveren.ddcs.lillycloud.services.medicationadministration.LCMedicationAdministrationService
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.function.Predicate

/**
 * The adapter class may be null; the write helpers then set supportingInformation to null. LCBase
 * members are delegated to baseImpl.
 */
class LCMedicationAdministrationImpl<M>(private val medicationAdminInfoClass: Class<M>?, baseImpl: LCBaseImpl) : LCMedicationAdministration<M>, LCBase by baseImpl {

    // Writes the parsed supporting information back as JSON; null when there is nothing to write or no class to serialize with
    private fun LC3MedicationAdministrationUpdate<M>?.serializeInfo() {
        if (this == null) return
        this.supportingInformation = this.parsedSupportingInformation?.let { info ->
            medicationAdminInfoClass?.let { LC3Moshi.instance.adapter(it).toJson(info) }
        }
    }

    /**
     * Applies the same conversion to every record in a batch; a null request or a null list leaves
     * everything unchanged.
     */
    private fun LC3MedicationAdministrationBatchRequest<M>?.serializeInfoBatch() {
        this?.medicationAdministrations?.forEach { administration ->
            administration.supportingInformation = administration.parsedSupportingInformation?.let { info ->
                medicationAdminInfoClass?.let { LC3Moshi.instance.adapter(it).toJson(info) }
            }
        }
    }

    /**
     * Hands each result to deserializeInfo together with the class and returns the same response
     * object, so it fits directly into a map step. A null results list is skipped.
     */
    private fun LC3MedicationAdministrationResponse<M>.withParsedInfo(): LC3MedicationAdministrationResponse<M> {
        this.results?.forEach { medicationAdminInfoClass.deserializeInfo(it) }
        return this
    }

    /**
     * Convenience overload with no date window and no source filters.
     */
    override fun getMedicationAdministrations(
        limit: Int?,
        page: Int?,
        includeDeleted: Boolean?,
        filter: Predicate<LC3MedicationAdministration<M>>?
    ): Observable<LC3MedicationAdministrationResponse<M>> = getMedicationAdministrations(
        limit,
        page,
        true,
        null,
        null,
        null,
        null,
        null,
        includeDeleted,
        filter
    )

    /**
     * Filters by source identifiers only; no date window.
     */
    override fun getMedicationAdministrations(
        limit: Int?,
        page: Int?,
        sourceClientInstanceId: String?,
        sourceEntityId: String?,
        sourceClientApplication: String?,
        includeDeleted: Boolean?,
        filter: Predicate<LC3MedicationAdministration<M>>?
    ): Observable<LC3MedicationAdministrationResponse<M>> = getMedicationAdministrations(
        limit,
        page,
        true,
        null,
        null,
        sourceClientInstanceId,
        sourceEntityId,
        sourceClientApplication,
        includeDeleted,
        filter
    )

    /**
     * Filters by an effective-date window only; no source filters.
     */
    override fun getMedicationAdministrations(
        limit: Int?,
        page: Int?,
        startEffectiveDateTime: String?,
        endEffectiveDateTime: String?,
        includeDeleted: Boolean?,
        filter: Predicate<LC3MedicationAdministration<M>>?
    ): Observable<LC3MedicationAdministrationResponse<M>> = getMedicationAdministrations(
        limit,
        page,
        true,
        startEffectiveDateTime,
        endEffectiveDateTime,
        null,
        null,
        null,
        includeDeleted,
        filter
    )

    /**
     * Sorts by effectiveDateTime using LillyCloudImpl.SORT_DESC. The unchecked cast runs first
     * because withParsedInfo is defined only on the typed response. Filtering runs after parsing,
     * so the predicate sees results that have already gone through deserializeInfo. retryWhen sits
     * below subscribeOn, so each retry repeats the whole chain, including the request.
     */
    override fun getMedicationAdministrations(
        limit: Int?,
        page: Int?,
        pagination: Boolean?,
        startEffectiveDateTime: String?,
        endEffectiveDateTime: String?,
        sourceClientInstanceId: String?,
        sourceEntityId: String?,
        sourceClientApplication: String?,
        includeDeleted: Boolean?,
        filter: Predicate<LC3MedicationAdministration<M>>?
    ): Observable<LC3MedicationAdministrationResponse<M>> = LCMedicationAdministrationService.instance
        .getMedicationAdministrations(
            limit,
            page,
            pagination,
            startEffectiveDateTime,
            endEffectiveDateTime,
            "effectiveDateTime",
            LillyCloudImpl.SORT_DESC,
            sourceClientInstanceId,
            sourceEntityId,
            sourceClientApplication,
            includeDeleted
        )
        .map { response ->
            @Suppress("UNCHECKED_CAST") (response as LC3MedicationAdministrationResponse<M>)
        }
        .map { response ->
            response.withParsedInfo()
        }
        .map { response ->
            response.filteredBy(filter)
        }
        .subscribeOn(Schedulers.io())
        .retryWhen(retryObservableHandler())

    /**
     * The imported serializeInfo mutates the argument right away, even if the result is never
     * subscribed. A response with no id completes empty instead of failing. Retry is placed before
     * flatMap, so it repeats only the service call.
     */
    override fun createMedicationAdministration(medicationAdministration: LC3MedicationAdministration<M>): Observable<String> {
        medicationAdminInfoClass.serializeInfo(medicationAdministration)
        return LCMedicationAdministrationService.instance
            .createMedicationAdministration(medicationAdministration)
            .subscribeOn(Schedulers.io())
            .retryWhen(retryObservableHandler())
            .flatMap { createResponse ->
                createResponse.id?.let { Observable.just(it) } ?: Observable.empty()
            }
    }

    /**
     * The flatMap passes each batch response through unchanged.
     */
    override fun createMedicationAdministration(medicationAdministration: LC3MedicationAdministrationBatchRequest<M>): Observable<LC3MedicationAdministrationBatchResponse> {
        medicationAdministration.serializeInfoBatch()
        return LCMedicationAdministrationService.instance
            .createMedicationAdministration(medicationAdministration)
            .subscribeOn(Schedulers.io())
            .retryWhen(retryObservableHandler())
            .flatMap { createResponse -> Observable.just(createResponse) }
    }

    /**
     * Emits true once the update completes. Errors still arrive after retryFlowableHandler gives
     * up, so false is never emitted.
     */
    override fun updateMedicationAdministration(id: String, medicationAdministration: LC3MedicationAdministrationUpdate<M>): Observable<Boolean> {
        medicationAdministration.serializeInfo()
        return LCMedicationAdministrationService.instance
            .updateMedicationAdministration(id, medicationAdministration)
            .subscribeOn(Schedulers.io())
            .retryWhen(retryFlowableHandler())
            .andThen(Observable.just(true))
    }
}
