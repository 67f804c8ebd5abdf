package com.priveren.ddcs.lillycloud.services.user

import com.priveren.ddcs.lillycloud.enums.Sort
import com.priveren.ddcs.lillycloud.models.LC3PostSuccessResponse
import com.priveren.ddcs.lillycloud.models.user.LC3EmailVerification
import com.priveren.ddcs.lillycloud.models.user.LC3PasswordReset
import com.priveren.ddcs.lillycloud.models.user.LC3PostUserEventsBatchResponse
import com.priveren.ddcs.lillycloud.models.user.LC3UpdateProfileRequest
import com.priveren.ddcs.lillycloud.models.user.LC3UserEvent
import com.priveren.ddcs.lillycloud.models.user.LC3UserEventResponse
import com.priveren.ddcs.lillycloud.models.user.LC3UserEventsRequest
import com.priveren.ddcs.lillycloud.models.user.LC3UserForNetwork
import com.priveren.ddcs.lillycloud.models.user.LC3UserResponse
import com.priveren.ddcs.lillycloud.services.LC3Initializer
import io.reactivex.Completable
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * User-level APIs
 */
interface LCUserService {
    /**
     * Retrieve details related to the authenticated user.
     */
    @GET("/user")
    fun getUser(): Observable<LC3UserResponse>

    /**
     * Creates a new user.
     * @param user The user to be registered
     */
    @POST("/user/register")
    fun registerUser(@Body user: LC3UserForNetwork): Completable

    /**
     * Resend email verification for an unverified user
     * @param emailVerification The Email Address to Verify
     */
    @POST("/user/resend-verification")
    fun resendVerification(@Body emailVerification: LC3EmailVerification): Completable

    /**
     * Updates the authenticated user's profile
     * @param lc3UpdateProfileRequest The profile data to be updated
     */
    @POST("/user/profile")
    fun updateProfile(@Body lc3UpdateProfileRequest: LC3UpdateProfileRequest): Completable

    /**
     * Resets the authenticated user's password
     * @param lc3PasswordReset The user's new password and confirmation of that password
     */
    @POST("/user/password-reset")
    fun resetPassword(@Body lc3PasswordReset: LC3PasswordReset): Completable

    /**
     * Creates a user event.
     * @param newUserEvent - An object with the data for the event.
     */
    @POST("/user/events")
    fun createUserEvent(
        @Body newUserEvent: LC3UserEvent
    ): Observable<LC3PostSuccessResponse>

    /**
     * Creates a batch of user events.
     * @param userEvents - An object with the data for the events.
     */
    @POST("/user/events")
    fun createUserEvent(
        @Body userEvents: LC3UserEventsRequest
    ): Observable<LC3PostUserEventsBatchResponse>

    /**
     * Updates a user event.
     * @param eventId - The ID of the event to update.
     * @param userEvent - An object with the updated data for the event.
     */
    @PUT("/user/events/{eventId}")
    fun updateUserEvent(
        @Path("eventId") eventId: String,
        @Body userEvent: LC3UserEvent
    ): Completable

    /**
     * @param limit - The maximum number of events to retrieve.
     * @param page - The number of the page to retrieve.
     * @param pagination - Flag to indicate whether to be pagination.
     * @param startCreatedAt - Start Date for the range to filter events.
     * @param endCreatedAt - End Date for the range to filter events.
     * @param orderBy - The field to order the list of events by.
     * @param sort - The sorting order to apply to the list of events.
     * @param category - Category filter for events.
     * @param eventType - Event type filter for events.
     * @param startEventTime - Start Date for the range to filter events.
     * @param endEventTime - End Date for the range to filter events.
     * @param userDeleted - Flag to indicate that the response should include user-marked deletions.
     * @param userModified - Flag to indicate that the response should include user-modified timeline entries and events.
     */
    @GET("/user/events")
    fun getUserEvents(
        @Query("limit") limit: Int?,
        @Query("page") page: Int?,
        @Query("pagination") pagination: Boolean?,
        @Query("startCreatedAt") startCreatedAt: String?,
        @Query("endCreatedAt") endCreatedAt: String?,
        @Query("orderBy") orderBy: String?,
        @Query("sort") sort: Sort?,
        @Query("category") category: String?,
        @Query("eventType") eventType: String?,
        @Query("startEventTime") startEventTime: String?,
        @Query("endEventTime") endEventTime: String?,
        @Query("userDeleted") userDeleted: Boolean?,
        @Query("userModified") userModified: Boolean?
    ): Observable<LC3UserEventResponse>

    /**
     * Deletes the currently logged-in user.
     */
    @DELETE("/user")
    fun deleteCurrentlyLoggedInUserProfile(): Completable


    /**
     * The companion inherits from LC3Initializer typed to this interface, so its members are
     * reached as LCUserService.<member>. The two createUserEvent overloads post to the same path
     * and differ only in body type and in how the response is parsed.
     */
    companion object: LC3Initializer<LCUserService>()
}
