package com.priveren.ddcs.lillycloud

import com.priveren.ddcs.lillycloud.enums.Sort
import com.priveren.ddcs.lillycloud.models.LC3JWT
import com.priveren.ddcs.lillycloud.models.user.LC3PasswordReset
import com.priveren.ddcs.lillycloud.models.user.LC3PostUserEventsBatchResponse
import com.priveren.ddcs.lillycloud.models.user.LC3User
import com.priveren.ddcs.lillycloud.models.user.LC3UserEvent
import com.priveren.ddcs.lillycloud.models.user.LC3UserEventResponse
import com.priveren.ddcs.lillycloud.models.user.LC3UserEventsRequest
import com.priveren.ddcs.lillycloud.models.user.LC3UserResponse
import io.reactivex.Observable
import java.time.LocalDate

/**
 * All calls return an Observable. In getUserEvents every filter defaults to null, except
 * userDeleted and userModified, which default to false. createUserEvent is overloaded: a single
 * LC3UserEvent yields a String, while an LC3UserEventsRequest yields the batch response.
 * updateProfile takes every field as nullable.
 */
interface LCUser : LCBase {
    /**
     * Returns user details for the currently logged in user.
     */
    fun getUser(): Observable<LC3UserResponse>

    /**
     * Register the user to LillyCloud.
     */
    fun registerUser(user: LC3User): Observable<Boolean>

    /**
     * Register and login the user to LillyCloud.
     */
    fun registerAndLoginUser(user: LC3User): Observable<LC3JWT>

    /**
     * Resets user password.
     */
    fun resetPassword(passwordReset: LC3PasswordReset): Observable<Boolean>

    /**
     * Updates user profile.
     */
    fun updateProfile(
        givenName: String?,
        familyName: String?,
        email: String?,
        phoneNumber: String?,
        birthDate: LocalDate?,
        locale: String?
    ): Observable<Boolean>

    /**
     * Sends an email verification email to the specified user.
     */
    fun resendVerificationEmail(email: String): Observable<Boolean>

    /**
     * This endpoint deletes currently logged in user's profile.
     */
    fun deleteCurrentlyLoggedInUserProfile(): Observable<Boolean>

    /**
     * This endpoint will persist events created by a user.
     */
    fun createUserEvent(userEvent: LC3UserEvent): Observable<String>

    /**
     * This endpoint will support creating a batch of user events.
     */
    fun createUserEvent(userEvents: LC3UserEventsRequest): Observable<LC3PostUserEventsBatchResponse>

    /**
     * This endpoint will update user events created by a user.
     */
    fun updateUserEvent(eventId: String, userEvent: LC3UserEvent): Observable<Boolean>

    /**
     * This endpoint will pull the user events.
     */
    @Suppress("LongParameterList")
    fun getUserEvents(
        limit: Int? = null,
        page: Int? = null,
        pagination: Boolean? = null,
        startCreatedAt: String? = null,
        endCreatedAt: String? = null,
        orderBy: String? = null,
        sort: Sort? = null,
        category: String? = null,
        eventType: String? = null,
        startEventTime: String? = null,
        endEventTime: String? = null,
        userDeleted: Boolean? = false,
        userModified: Boolean? = false
    ): Observable<LC3UserEventResponse>
}
