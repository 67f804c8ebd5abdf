/*
 * Exposes condition reads, creation and updates as RxJava streams. Each call goes to the shared
 * LCConditionsService instance, subscribes on the IO scheduler and attaches a retry handler.
 * Authorization is delegated to the injected LCBaseImpl. Creation yields only the new id, and an
 * update emits a single true once the service call completes.
 */
package com.priveren.ddcs.lillycloud.implementation

import com.priveren.ddcs.lillycloud.LCBase
import com.priveren.ddcs.lillycloud.LCConditions
import com.priveren.ddcs.lillycloud.enums.OrderBy
import com.priveren.ddcs.lillycloud.enums.Sort
import com.priveren.ddcs.lillycloud.models.LC3JWT
import com.priveren.ddcs.lillycloud.models.conditions.LC3Condition
import com.priveren.ddcs.lillycloud.models.conditions.LC3ConditionResults
import com.priveren.ddcs.lillycloud.retryFlowableHandler
import com.priveren.ddcs.lillycloud.retryObservableHandler
import com.priveren.ddcs.lillycloud.services.conditions.LCConditionsService
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.time.Instant

/**
 * Implementation of <code>LCConditions</code> API
 *
 */
class LCConditionsImpl(private val baseImpl: LCBaseImpl) : LCConditions, LCBase {
    /**
     * These four LCBase calls are forwarded unchanged to baseImpl, so instances built with the
     * same baseImpl share its authorization state.
     */
    override fun authorize(): Observable<Boolean> = baseImpl.authorize()
    override fun authorizeLogin(): Observable<LC3JWT> = baseImpl.authorizeLogin()
    override fun getOktaAuthToken(): Single<String> = baseImpl.getOktaAuthToken()
    override fun refreshOktaTokens(): Observable<Boolean> = baseImpl.refreshOktaTokens()

    /**
     * Every filter is nullable and is passed by position in the same order to the service, so a
     * reordering on either side would silently mismatch them; nulls are forwarded as they are.
     */
    override fun getConditions(
        limit: Int?,
        page: Int?,
        pagination: Boolean?,
        id: String?,
        startCreatedAt: Instant?,
        endCreatedAt: Instant?,
        startUpdatedAt: Instant?,
        endUpdatedAt: Instant?,
        orderBy: OrderBy?,
        sort: Sort?
    ): Observable<LC3ConditionResults> =
        LCConditionsService.instance
            .getConditions(
                limit,
                page,
                pagination,
                id,
                startCreatedAt,
                endCreatedAt,
                startUpdatedAt,
                endUpdatedAt,
                orderBy,
                sort
            )
            .subscribeOn(Schedulers.io())
            .retryWhen(retryObservableHandler())

    override fun createCondition(lc3Condition: LC3Condition): Observable<String> =
        LCConditionsService.instance
            .createCondition(lc3Condition)
            .subscribeOn(Schedulers.io())
            .retryWhen(retryObservableHandler())
            .flatMap {
                // If the response has no id, the stream completes without emitting, so callers see
                // plain completion rather than an error or a null.
                it.id?.let { id -> Observable.just(id) } ?: Observable.empty()
            }

    /**
     * The service call is a Completable, which is why it takes the Flowable-based retry handler.
     * andThen turns successful completion into one true, while a failure left after retrying
     * arrives as an error, never as false.
     */
    override fun updateCondition(id: String, lc3Condition: LC3Condition): Observable<Boolean> =
        LCConditionsService.instance
            .updateCondition(id, lc3Condition)
            .subscribeOn(Schedulers.io())
            .retryWhen(retryFlowableHandler())
            .andThen(Observable.just(true))
}
