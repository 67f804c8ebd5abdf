/*
 * Exposes user-account and user-event operations as RxJava Observables, each backed by a call on
 * the shared LCUserService instance. Every network call is subscribed on the IO scheduler and
 * wrapped in a retry handler. Calls that only signal completion are turned into an Observable that
 * emits true after success, so a failure reaches the subscriber as an error and never as false.
 * The workflow given at construction goes into registration, profile and verification requests,
 * and the constructor locale is used only for verification emails.
 */
package com.priveren.ddcs.lillycloud.implementation

import com.priveren.ddcs.lillycloud.LCAuthentication
import com.priveren.ddcs.lillycloud.LCBase
import com.priveren.ddcs.lillycloud.LCUser
import com.priveren.ddcs.lillycloud.enums.Sort
import com.priveren.ddcs.lillycloud.models.LC3JWT
import com.priveren.ddcs.lillycloud.models.user.LC3EmailVerification
import com.priveren.ddcs.lillycloud.models.user.LC3FullName
import com.priveren.ddcs.lillycloud.models.user.LC3PasswordReset
import com.priveren.ddcs.lillycloud.models.user.LC3PostUserEventsBatchResponse
import com.priveren.ddcs.lillycloud.models.user.LC3UpdateProfileRequest
import com.priveren.ddcs.lillycloud.models.user.LC3User
import com.priveren.ddcs.lillycloud.models.user.LC3UserEvent
import com.priveren.ddcs.lillycloud.models.user.LC3UserEventResponse
import com.priveren.ddcs.lillycloud.models.user.LC3UserEventsRequest
import com.priveren.ddcs.lillycloud.models.user.LC3UserForNetwork
import com.priveren.ddcs.lillycloud.models.user.LC3UserResponse
import com.priveren.ddcs.lillycloud.retryFlowableHandler
import com.priveren.ddcs.lillycloud.retryObservableHandler
import com.priveren.ddcs.lillycloud.services.user.LCUserService
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.time.LocalDate

/**
 * Implementation of [LCUser] interface.
 */
internal class LCUserImpl(
    private val locale: String,
    private val workflow: String,
    private val baseImpl: LCBaseImpl,
    lcAuthenticationImpl: LCAuthenticationImpl
) : LCUser, LCBase by baseImpl, LCAuthentication by lcAuthenticationImpl {

    // Both delegates implement LCBase; these calls go to the base implementation.
    override fun authorize(): Observable<Boolean> = baseImpl.authorize()
    override fun authorizeLogin(): Observable<LC3JWT> = baseImpl.authorizeLogin()
    override fun getOktaAuthToken(): Single<String> = baseImpl.getOktaAuthToken()
    override fun refreshOktaTokens(): Observable<Boolean> = baseImpl.refreshOktaTokens()

    /**
     * Emits the service response unchanged; errors are first passed through the observable retry
     * handler before reaching the subscriber.
     */
    override fun getUser(): Observable<LC3UserResponse> =
        LCUserService.instance.getUser().subscribeOn(Schedulers.io()).retryWhen(retryObservableHandler())

    /**
     * The service call is followed by andThen, so it is a Completable, which is why its retryWhen
     * needs the Flowable-based handler; true is emitted only once registration completes.
     */
    override fun registerUser(user: LC3User): Observable<Boolean> =
        LCUserService.instance.registerUser(LC3UserForNetwork(user, workflow)).subscribeOn(Schedulers.io())
            .retryWhen(retryFlowableHandler()).andThen(Observable.just(true))

    /**
     * The login from loginAfterRegistered is chained with andThen, so it is subscribed only after
     * registration completes and never after a failed one; the final flatMap re-emits each token
     * as is.
     */
    override fun registerAndLoginUser(user: LC3User): Observable<LC3JWT> =
        LCUserService.instance.registerUser(LC3UserForNetwork(user, workflow)).subscribeOn(Schedulers.io())
            .retryWhen(retryFlowableHandler())
            .andThen(loginAfterRegistered(user.email, user.password))
            .flatMap { jwt -> Observable.just(jwt) }

    /**
     * Emits true after the reset request completes; there is no false path.
     */
    override fun resetPassword(lC3PasswordReset: LC3PasswordReset): Observable<Boolean> =
        LCUserService.instance.resetPassword(lC3PasswordReset).subscribeOn(Schedulers.io())
            .retryWhen(retryFlowableHandler())
            .andThen(Observable.just(true))

    /**
     * Builds a partial request where each null argument leaves its field unset, e.g. only
     * givenName "Ann" gives a name with given set, no other fields, plus the workflow.
     */
    override fun updateProfile(
        givenName: String?,
        familyName: String?,
        email: String?,
        phoneNumber: String?,
        birthDate: LocalDate?,
        locale: String?
    ): Observable<Boolean> =
        LC3UpdateProfileRequest().apply {
            // The name object is created only when at least one part is given; familyName alone
            // yields a name with only family set.
            if (givenName != null || familyName != null) {
                name = LC3FullName().apply {
                    givenName?.let { given = it }
                    familyName?.let { family = it }
                }
            }
            email?.let { this.email = it }
            phoneNumber?.let { this.phoneNumber = it }
            birthDate?.let { this.birthDate = it }
            // Inside apply, this.locale is the request's field and the bare locale is this
            // method's parameter, so the constructor locale is not used for profile updates.
            locale?.let { this.locale = it }
            // Qualified with this@LCUserImpl so the class's workflow is read rather than the
            // request's own property; it is set on every update.
            workflow = this@LCUserImpl.workflow
        }.let { request ->
            LCUserService.instance.updateProfile(request).subscribeOn(Schedulers.io())
                .retryWhen(retryFlowableHandler())
                .andThen(Observable.just(true))
        }

    /**
     * fromCallable defers building the request until subscription; the email is paired with the
     * constructor locale and workflow.
     */
    override fun resendVerificationEmail(email: String): Observable<Boolean> =
        Observable.fromCallable { LC3EmailVerification(email, locale, workflow) }.flatMap {
            LCUserService.instance.resendVerification(it).subscribeOn(Schedulers.io())
                .retryWhen(retryFlowableHandler())
                .andThen(Observable.just(true))
        }

    /**
     * Acts on whichever user the service considers logged in; emits true once the delete
     * completes.
     */
    override fun deleteCurrentlyLoggedInUserProfile(): Observable<Boolean> =
        LCUserService.instance.deleteCurrentlyLoggedInUserProfile().subscribeOn(Schedulers.io())
            .retryWhen(retryFlowableHandler())
            .andThen(Observable.just(true))

    /**
     * Emits the new event's id; if the response carries a null id the Observable completes without
     * emitting instead of failing.
     */
    override fun createUserEvent(userEvent: LC3UserEvent): Observable<String> =
        LCUserService.instance.createUserEvent(userEvent).subscribeOn(Schedulers.io())
            .retryWhen(retryObservableHandler())
            .flatMap { response -> response.id?.let { Observable.just(it) } ?: Observable.empty() }

    /**
     * Batch variant: emits the whole batch response once per service emission without unpacking
     * it.
     */
    override fun createUserEvent(userEvents: LC3UserEventsRequest): Observable<LC3PostUserEventsBatchResponse> =
        LCUserService.instance.createUserEvent(userEvents).subscribeOn(Schedulers.io())
            .retryWhen(retryObservableHandler())
            .flatMap { response -> Observable.just(response) }

    /**
     * Completable-based like the other updates, so it uses the Flowable retry handler and emits
     * true afterward.
     */
    override fun updateUserEvent(eventId: String, userEvent: LC3UserEvent): Observable<Boolean> =
        LCUserService.instance.updateUserEvent(eventId, userEvent).subscribeOn(Schedulers.io())
            .retryWhen(retryFlowableHandler())
            .andThen(Observable.just(true))

    /**
     * All filters are forwarded in the same order without defaults, so any null reaches the
     * service unchanged.
     */
    override fun getUserEvents(
        limit: Int?,
        page: Int?,
        pagination: Boolean?,
        startCreatedAt: String?,
        endCreatedAt: String?,
        orderBy: String?,
        sort: Sort?,
        category: String?,
        eventType: String?,
        startEventTime: String?,
        endEventTime: String?,
        userDeleted: Boolean?,
        userModified: Boolean?
    ): Observable<LC3UserEventResponse> =
        LCUserService.instance.getUserEvents(
            limit,
            page,
            pagination,
            startCreatedAt,
            endCreatedAt,
            orderBy,
            sort,
            category,
            eventType,
            startEventTime,
            endEventTime,
            userDeleted,
            userModified
        ).subscribeOn(Schedulers.io())
            .retryWhen(retryObservableHandler())
}
