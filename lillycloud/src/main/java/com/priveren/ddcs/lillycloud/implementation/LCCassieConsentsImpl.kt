/*
 * Sends Cassie consent reads and writes through the shared LCCassieConsentsService.instance on the
 * io scheduler with retry. The LCBase authentication calls are forwarded explicitly to the same
 * baseImpl the class delegates to. Consent creation yields no value from the service and is turned
 * into a single true signal.
 */
package com.priveren.ddcs.lillycloud.implementation

import com.priveren.ddcs.lillycloud.LCBase
import com.priveren.ddcs.lillycloud.LCCassieConsents
import com.priveren.ddcs.lillycloud.models.LC3JWT
import com.priveren.ddcs.lillycloud.models.cassieconsent.LC3CassieConsent
import com.priveren.ddcs.lillycloud.models.cassieconsent.LC3CassieConsentsPost
import com.priveren.ddcs.lillycloud.retryFlowableHandler
import com.priveren.ddcs.lillycloud.retryObservableHandler
import com.priveren.ddcs.lillycloud.services.cassieconsents.LCCassieConsentsService

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class LCCassieConsentsImpl(private val baseImpl: LCBaseImpl) : LCCassieConsents, LCBase by baseImpl {

    /**
     * @return [Observable] with [LC3JWT]
     */
    override fun authorize(): Observable<Boolean> = baseImpl.authorize()

    /**
     * Like the three overrides around it, this only returns baseImpl's result, which matches what
     * delegation would supply.
     */
    override fun authorizeLogin(): Observable<LC3JWT> = baseImpl.authorizeLogin()

    override fun getOktaAuthToken(): Single<String> =
        baseImpl.getOktaAuthToken()

    override fun refreshOktaTokens(): Observable<Boolean> =
        baseImpl.refreshOktaTokens()

    /**
     * The consent list is emitted as the service returns it, with no flatMap step.
     */
    override fun getCassieConsents(): Observable<List<LC3CassieConsent>> {
        return LCCassieConsentsService.instance.getCassieConsents()
            .subscribeOn(Schedulers.io())
            .retryWhen(retryObservableHandler())
    }

    override fun createCassieConsents(lc3CassieConsentsToCreate: LC3CassieConsentsPost): Observable<Boolean> {
        // Because andThen is used, the service call here only signals completion, so retry uses
        // the Flowable-based retryFlowableHandler. true is emitted only after successful
        // completion; if the call still fails after retry, the error reaches the subscriber
        // instead.
        return LCCassieConsentsService.instance.createCassieConsents(lc3CassieConsentsToCreate)
            .subscribeOn(Schedulers.io())
            .retryWhen(retryFlowableHandler())
            .andThen(Observable.just(true))
    }
}
