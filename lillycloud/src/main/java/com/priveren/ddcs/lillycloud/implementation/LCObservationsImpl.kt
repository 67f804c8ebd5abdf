/*
 * Wraps the remote observations service so callers work with typed observation details. Before
 * sending, each observation's parsedDetails is encoded with Moshi into the details string; on
 * receipt, details are decoded back into parsedDetails. Every service call subscribes on the io
 * scheduler and retries through shared retry handlers. The three shorter getObservations overloads
 * fix pagination on and createdAt ascending order, then delegate to the full overload. The auth
 * methods pass straight through to the wrapped LCBaseImpl.
 */
package com.priveren.ddcs.lillycloud.implementation

import com.priveren.ddcs.lillycloud.LC3Moshi
import com.priveren.ddcs.lillycloud.LCBase
import com.priveren.ddcs.lillycloud.LCObservations
import com.priveren.ddcs.lillycloud.LillyCloudImpl
import com.priveren.ddcs.lillycloud.enums.Sort
import com.priveren.ddcs.lillycloud.models.observations.LC3BatchPostSuccessResponse
import com.priveren.ddcs.lillycloud.models.observations.LC3Coding
import com.priveren.ddcs.lillycloud.models.observations.LC3Observation
import com.priveren.ddcs.lillycloud.models.observations.LC3ObservationResponse
import com.priveren.ddcs.lillycloud.models.observations.LC3ObservationsBatch
import com.priveren.ddcs.lillycloud.models.observations.LC3ObservationsPutBatchResult
import com.priveren.ddcs.lillycloud.retryFlowableHandler
import com.priveren.ddcs.lillycloud.retryObservableHandler
import com.priveren.ddcs.lillycloud.services.observations.LCObservationsService
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers.io
import java.util.function.Predicate

/**
 * The Moshi adapter for O is built from observationDetailsClass on each conversion; when that
 * class is null, no adapter is built and the target field is set to null.
 */
class LCObservationsImpl<O> constructor(
    private val observationDetailsClass: Class<O>?,
    private val baseImpl: LCBaseImpl
) : LCObservations<O>, LCBase {

    /**
     * Mutates the response in place and returns the same instance so it can sit in a map step; a
     * null results list leaves it unchanged.
     */
    private fun withParsedDetails(response: LC3ObservationResponse<O>): LC3ObservationResponse<O> {
        response.results?.forEach(
            ::deserializeDetails
        )
        return response
    }

    /**
     * A null observation is skipped untouched, but an observation with null details gets
     * parsedDetails set to null.
     */
    private fun deserializeDetails(observation: LC3Observation<O>?) {
        if (observation == null) return
        observation.parsedDetails =
            observation.details?.let {
                observationDetailsClass?.let { clazz ->
                    LC3Moshi.instance.adapter(clazz).fromJson(it)
                }
            }
    }

    /**
     * Inverse of deserializeDetails: overwrites details from parsedDetails, so a null
     * parsedDetails also clears details.
     */
    private fun serializeDetails(observation: LC3Observation<O>?) {
        if (observation == null) return
        observation.details =
            observation.parsedDetails?.let {
                observationDetailsClass?.let { clazz ->
                    LC3Moshi.instance.adapter(clazz).toJson(it)
                }
            }
    }

    /**
     * Each auth method returns whatever baseImpl returns, with no added retry or scheduling.
     */
    override fun authorize() = baseImpl.authorize()
    override fun authorizeLogin() = baseImpl.authorizeLogin()
    override fun getOktaAuthToken() = baseImpl.getOktaAuthToken()
    override fun refreshOktaTokens() = baseImpl.refreshOktaTokens()

    /**
     * For example, limit 20 and page 2 request the second page of 20, sorted by createdAt
     * ascending, with no date, source or coding filters.
     */
    override fun getObservations(
        limit: Int?,
        page: Int?,
        includeDeleted: Boolean?,
        filter: Predicate<LC3Observation<O>>?
    ): Observable<LC3ObservationResponse<O>> =
        getObservations(
            limit = limit,
            page = page,
            pagination = true,
            startEffectiveDateTime = null,
            endEffectiveDateTime = null,
            orderBy = "createdAt",
            sort = LillyCloudImpl.SORT_ASC,
            sourceClientInstanceId = null,
            sourceEntityId = null,
            sourceClientApplication = null,
            includeDeleted = includeDeleted,
            coding = null,
            filter = filter
        )

    override fun getObservations(
        limit: Int?,
        page: Int?,
        sourceClientInstanceId: String?,
        sourceEntityId: String?,
        sourceClientApplication: String?,
        includeDeleted: Boolean?,
        filter: Predicate<LC3Observation<O>>?
    ): Observable<LC3ObservationResponse<O>> =
        getObservations(
            limit = limit,
            page = page,
            pagination = true,
            startEffectiveDateTime = null,
            endEffectiveDateTime = null,
            orderBy = "createdAt",
            sort = LillyCloudImpl.SORT_ASC,
            sourceClientInstanceId = sourceClientInstanceId,
            sourceEntityId = sourceEntityId,
            sourceClientApplication = sourceClientApplication,
            includeDeleted = includeDeleted,
            coding = null,
            filter = filter
        )

    override fun getObservations(
        limit: Int?,
        page: Int?,
        startEffectiveDateTime: String?,
        endEffectiveDateTime: String?,
        includeDeleted: Boolean?,
        filter: Predicate<LC3Observation<O>>?
    ): Observable<LC3ObservationResponse<O>> =
        getObservations(
            limit = limit,
            page = page,
            pagination = true,
            startEffectiveDateTime = startEffectiveDateTime,
            endEffectiveDateTime = endEffectiveDateTime,
            orderBy = "createdAt",
            sort = LillyCloudImpl.SORT_ASC,
            sourceClientInstanceId = null,
            sourceEntityId = null,
            sourceClientApplication = null,
            includeDeleted = includeDeleted,
            coding = null,
            filter = filter
        )

    /**
     * The filter predicate is not sent to the service; it runs on each page after it arrives, so a
     * page can hold fewer than limit items.
     */
    override fun getObservations(
        limit: Int?,
        page: Int?,
        pagination: Boolean?,
        startEffectiveDateTime: String?,
        endEffectiveDateTime: String?,
        orderBy: String?,
        sort: Sort?,
        sourceClientInstanceId: String?,
        sourceEntityId: String?,
        sourceClientApplication: String?,
        includeDeleted: Boolean?,
        coding: List<LC3Coding>?,
        filter: Predicate<LC3Observation<O>>?
    ): Observable<LC3ObservationResponse<O>> {
        // Step order matters: the cast comes first, decoding second and filtering last, so the
        // predicate can inspect parsedDetails. Because retryWhen wraps the whole chain, a retry
        // refetches and decodes again.
        return LCObservationsService.instance
            .getObservations(
                limit,
                page,
                pagination,
                startEffectiveDateTime,
                endEffectiveDateTime,
                orderBy,
                sort,
                sourceClientInstanceId,
                sourceEntityId,
                sourceClientApplication,
                includeDeleted,
                coding
            )
            .map { @Suppress("UNCHECKED_CAST") (it as LC3ObservationResponse<O>) }
            .map(this::withParsedDetails)
            .map { it.filteredBy(filter) }
            .subscribeOn(io())
            .retryWhen(retryObservableHandler())
    }

    /**
     * serializeDetails mutates the caller's observation before the request is built, so its
     * details field changes even if the call later fails.
     */
    override fun createObservation(observation: LC3Observation<O>): Observable<String> {
        serializeDetails(observation)
        // Emits the new id once; if the response carries no id, the stream completes without
        // emitting.
        return LCObservationsService.instance
            .createObservation(observation)
            .subscribeOn(io())
            .retryWhen(retryObservableHandler())
            .flatMap { response -> response.id?.let { Observable.just(it) } ?: Observable.empty() }
    }

    override fun createObservations(
        observations: List<LC3Observation<O>>
    ): Observable<LC3BatchPostSuccessResponse> {
        // The limit is checked before any network call; with 101 observations, subscribers get
        // this error immediately.
        if (observations.size > 100) {
            return Observable.error(RuntimeException("can only accept up to 100 observations"))
        }
        return LC3ObservationsBatch<O>().apply {
            // also returns each same instance after encoding it, so the batch holds the caller's
            // objects, now with details rewritten.
            this.observations = observations.map { it.also(::serializeDetails) }
        }.let {
            LCObservationsService.instance
                .createObservations(it)
                .subscribeOn(io())
                .retryWhen(retryObservableHandler())
        }
    }

    override fun updateObservation(
        id: String,
        observation: LC3Observation<O>
    ): Observable<Boolean> {
        observation.id = null // the id argument alone identifies the updated observation
        serializeDetails(observation)

        // The update call yields no value, so andThen emits true only after it completes; a
        // failure surfaces as an error, never as false.
        return LCObservationsService.instance
            .updateObservation(id, observation)
            .subscribeOn(io())
            .retryWhen(retryFlowableHandler())
            .andThen(Observable.just(true))
    }

    override fun updateObservations(
        observations: List<LC3Observation<O>>
    ): Observable<LC3ObservationsPutBatchResult> {
        if (observations.size > 100) {
            return Observable.error(RuntimeException("can only accept up to 100 observations"))
        }
        // Details are encoded in place before the batch is built, under the same 100-item limit as
        // createObservations.
        observations.forEach(::serializeDetails)
        return LC3ObservationsBatch<O>().apply {
            this.observations = observations
        }.let {
            LCObservationsService.instance
                .updateObservations(it)
                .subscribeOn(io())
                .retryWhen(retryObservableHandler())
        }
    }
}
