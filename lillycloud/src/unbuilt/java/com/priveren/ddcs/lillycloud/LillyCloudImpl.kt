package com.priveren.ddcs.lillycloud

import androidx.annotation.VisibleForTesting

import com.priveren.ddcs.lillycloud.enums.OrderBy
import com.priveren.ddcs.lillycloud.enums.Sort
import com.priveren.ddcs.lillycloud.implementation.CSPV2ConsentsImpl
import com.priveren.ddcs.lillycloud.implementation.CSPV2DocusignImpl
import com.priveren.ddcs.lillycloud.implementation.CSPV2EnrollmentImpl
import com.priveren.ddcs.lillycloud.implementation.CSPV2SavingsCardImpl
import com.priveren.ddcs.lillycloud.implementation.CSPV2ServicesImpl
import com.priveren.ddcs.lillycloud.implementation.HCPServiceImpl
import com.priveren.ddcs.lillycloud.implementation.LCApplicationImpl
import com.priveren.ddcs.lillycloud.implementation.LCAuthenticationImpl
import com.priveren.ddcs.lillycloud.implementation.LCBaseImpl
import com.priveren.ddcs.lillycloud.implementation.LCCSPV1Impl
import com.priveren.ddcs.lillycloud.implementation.LCCassieConsentsImpl
import com.priveren.ddcs.lillycloud.implementation.LCConditionsImpl
import com.priveren.ddcs.lillycloud.implementation.LCDeviceImpl
import com.priveren.ddcs.lillycloud.implementation.LCMedicationAdministrationImpl
import com.priveren.ddcs.lillycloud.implementation.LCMedicationProfilesImpl
import com.priveren.ddcs.lillycloud.implementation.LCMedicationRequestsImpl
import com.priveren.ddcs.lillycloud.implementation.LCMedicationStatementsImpl
import com.priveren.ddcs.lillycloud.implementation.LCObservationsImpl
import com.priveren.ddcs.lillycloud.implementation.LCUserImpl
import com.priveren.ddcs.lillycloud.models.HCP.HCPCreateReportRequest
import com.priveren.ddcs.lillycloud.models.HCP.HCPReportsResponse
import com.priveren.ddcs.lillycloud.models.LC3JWT
import com.priveren.ddcs.lillycloud.models.PrimaryDeviceCheckResponse
import com.priveren.ddcs.lillycloud.models.addressverification.LC3CSPAddressSuccessResponse
import com.priveren.ddcs.lillycloud.models.addressverification.LC3CSPAddressVerificationRequest
import com.priveren.ddcs.lillycloud.models.appsettings.LC3AppSettingsResponse
import com.priveren.ddcs.lillycloud.models.appsettings.LC3AppSettingsUpdate
import com.priveren.ddcs.lillycloud.models.cassieconsent.LC3CassieConsent
import com.priveren.ddcs.lillycloud.models.cassieconsent.LC3CassieConsentsPost
import com.priveren.ddcs.lillycloud.models.conditions.LC3Condition
import com.priveren.ddcs.lillycloud.models.conditions.LC3ConditionResults
import com.priveren.ddcs.lillycloud.models.configuration.LC3AppConfiguration
import com.priveren.ddcs.lillycloud.models.configuration.LC3IdentityProviderResponse
import com.priveren.ddcs.lillycloud.models.cspv1.LC3CSPEnrollmentAddressResponse
import com.priveren.ddcs.lillycloud.models.cspv1.LC3CSPHipaaRequest
import com.priveren.ddcs.lillycloud.models.cspv1.LC3CSPHipaaResponse
import com.priveren.ddcs.lillycloud.models.cspv1.LC3CaiDeviceDetailsRequest
import com.priveren.ddcs.lillycloud.models.cspv1.LC3CaiDeviceDetailsResponse
import com.priveren.ddcs.lillycloud.models.cspv1.LC3SharpsOrder
import com.priveren.ddcs.lillycloud.models.cspv1.LC3SharpsOrderSuccessResponse
import com.priveren.ddcs.lillycloud.models.enrollment.LC3CSPEnrollmentRequest
import com.priveren.ddcs.lillycloud.models.enrollment.LC3CSPEnrollmentSuccessResponse
import com.priveren.ddcs.lillycloud.models.enrollment.LC3CSPEnrollmentUpdate
import com.priveren.ddcs.lillycloud.models.enrollment.LC3CSPEnrollmentUpdateSuccessResponse
import com.priveren.ddcs.lillycloud.models.injectiontraining.LC3CSPInjectionTrainingRequest
import com.priveren.ddcs.lillycloud.models.medicationStatement.LC3GetMedicationStatementResponse
import com.priveren.ddcs.lillycloud.models.medicationStatement.LC3MedicationStatement
import com.priveren.ddcs.lillycloud.models.medicationStatement.LC3MedicationStatementUpdate
import com.priveren.ddcs.lillycloud.models.medicationStatement.LC3PostMedicationStatementResponse
import com.priveren.ddcs.lillycloud.models.medicationStatement.LC3PostMedicationStatementsRequest
import com.priveren.ddcs.lillycloud.models.medicationadministration.LC3MedicationAdministration
import com.priveren.ddcs.lillycloud.models.medicationadministration.LC3MedicationAdministrationBatchRequest
import com.priveren.ddcs.lillycloud.models.medicationadministration.LC3MedicationAdministrationBatchResponse
import com.priveren.ddcs.lillycloud.models.medicationadministration.LC3MedicationAdministrationResponse
import com.priveren.ddcs.lillycloud.models.medicationadministration.LC3MedicationAdministrationUpdate
import com.priveren.ddcs.lillycloud.models.medicationprofiles.LC3GetMedicationProfileDosageResponse
import com.priveren.ddcs.lillycloud.models.medicationprofiles.LC3GetMedicationProfileRefillResponse
import com.priveren.ddcs.lillycloud.models.medicationprofiles.LC3MedicationDosageProfileRequest
import com.priveren.ddcs.lillycloud.models.medicationprofiles.LC3MedicationDosageProfileUpdate
import com.priveren.ddcs.lillycloud.models.medicationprofiles.LC3MedicationRefillProfileRequest
import com.priveren.ddcs.lillycloud.models.medicationprofiles.LC3MedicationRefillProfileUpdate
import com.priveren.ddcs.lillycloud.models.medicationrequests.LC3MedicationRequest
import com.priveren.ddcs.lillycloud.models.medicationrequests.LC3MedicationRequestResponse
import com.priveren.ddcs.lillycloud.models.observations.LC3BatchPostSuccessResponse
import com.priveren.ddcs.lillycloud.models.observations.LC3Coding
import com.priveren.ddcs.lillycloud.models.observations.LC3Observation
import com.priveren.ddcs.lillycloud.models.observations.LC3ObservationResponse
import com.priveren.ddcs.lillycloud.models.observations.LC3ObservationsPutBatchResult
import com.priveren.ddcs.lillycloud.models.savingscard.LC3CSPSavingsCardRequest
import com.priveren.ddcs.lillycloud.models.savingscard.LC3CSPSavingsCardSuccessResponse
import com.priveren.ddcs.lillycloud.models.user.LC3PasswordReset
import com.priveren.ddcs.lillycloud.models.user.LC3PostUserEventsBatchResponse
import com.priveren.ddcs.lillycloud.models.user.LC3User
import com.priveren.ddcs.lillycloud.models.user.LC3UserEvent
import com.priveren.ddcs.lillycloud.models.user.LC3UserEventResponse
import com.priveren.ddcs.lillycloud.models.user.LC3UserEventsRequest
import com.priveren.ddcs.lillycloud.models.user.LC3UserResponse
import com.priveren.ddcs.lillycloud.models.v2.addressverification.CSPAddressVerificationRequest
import com.priveren.ddcs.lillycloud.models.v2.addressverification.CSPAddressVerificationResponse
import com.priveren.ddcs.lillycloud.models.v2.docusign.CSPEnvelopeViewRecipientsRequest
import com.priveren.ddcs.lillycloud.models.v2.docusign.CSPEnvelopeViewRecipientsResponse
import com.priveren.ddcs.lillycloud.models.v2.enrollment.CSPEnrollmentAddressRequest
import com.priveren.ddcs.lillycloud.models.v2.enrollment.CSPEnrollmentAddressResponse
import com.priveren.ddcs.lillycloud.models.v2.enrollment.CSPEnrollmentRequest
import com.priveren.ddcs.lillycloud.models.v2.enrollment.CSPEnrollmentResponse
import com.priveren.ddcs.lillycloud.models.v2.enrollment.CSPEnrollmentStatusRequest
import com.priveren.ddcs.lillycloud.models.v2.enrollment.CSPEnrollmentStatusResponse
import com.priveren.ddcs.lillycloud.models.v2.enrollment.CSPEnrollmentUpdateRequest
import com.priveren.ddcs.lillycloud.models.v2.enrollment.CSPEnrollmentUpdateResponse
import com.priveren.ddcs.lillycloud.models.v2.hipaaauthorization.CspHipaaAuthorizationRequest
import com.priveren.ddcs.lillycloud.models.v2.hipaaauthorization.CspHipaaAuthorizationResponse
import com.priveren.ddcs.lillycloud.models.v2.injectiontraining.CSPInjectionTrainingRequest
import com.priveren.ddcs.lillycloud.models.v2.savingscard.CspCreateSavingsCardRequest
import com.priveren.ddcs.lillycloud.models.v2.savingscard.CspSavingsCardResponse
import com.priveren.ddcs.lillycloud.models.v2.savingscard.SavingsCardAction
import com.priveren.ddcs.lillycloud.models.v2.sharpsorder.CSPSharpsOrderRequest
import com.priveren.ddcs.lillycloud.models.v2.sharpsorder.CSPSharpsOrderResponse
import com.okta.authn.sdk.client.AuthenticationClient
import com.okta.authn.sdk.resource.AuthenticationResponse
import com.okta.oidc.clients.SyncAuthClient
import com.okta.oidc.results.Result

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

import java.util.function.Predicate

import okhttp3.ResponseBody

/**
 * Facade that implements every LC3, CSP and HCP interface by forwarding each call, unchanged, to
 * one delegate built at construction; no method here adds logic of its own. The four Class
 * parameters are type tokens for the generic payloads and reach the delegates as given, nulls
 * included. O goes to the observations and medication-request delegates, M to medication
 * administration and medication requests, C to the application delegate only, and R to medication
 * requests only. These four are plain constructor parameters, not properties, so only the
 * initializers below can read them and this class keeps no field of its own for them. locale and
 * workflow are public properties fixed at construction.
 */
class LillyCloudImpl<O, M, C, R>(
    private val oktaSyncAuthClient: SyncAuthClient,
    private val oktaAuthenticationClient: AuthenticationClient,
    private val baseImpl: LCBaseImpl,
    val locale: String,
    val workflow: String,
    observationDetails: Class<O>?,
    administrationSupportingInformation: Class<M>?,
    appConfiguration: Class<C>?,
    requestRecommendationOutputs: Class<R>?,
) : LillyCloud<O, M, C, R>,
    LCAuthentication,
    LCUser,
    LCApplication<C>,
    LCDevice,
    LCCSPV1,
    LCMedicationAdministration<M>,
    LCCassieConsents,
    LCMedicationStatements,
    LCMedicationProfiles,
    LCConditions,
    LCObservations<O>,
    LCMedicationRequests<O, M, R>,
    CSPV2Consents,
    CSPV2Enrollment,
    CSPV2SavingsCard,
    CSPV2Services,
    HCPReport,
    CSPV2Docusign {
    // Constants
    companion object {
        /**
         * String field names. getUserEvents and the long getObservations overload take orderBy as
         * a plain String, while statements, profiles and conditions take the OrderBy enum. A
         * String value is not checked against any enum in this class.
         */
        const val CREATED_AT = "createdAt"
        const val OS = "Android"
        /**
         * Sort entries are enum values, which Kotlin does not allow as const val. So these are
         * plain vals, set when the companion object initializes.
         */
        val SORT_ASC = Sort.ASC
        val SORT_DESC = Sort.DESC
        /**
         * These names match the effective-date-time and authored-on bounds taken by the
         * observation, administration and medication-request queries.
         */
        const val EFFECTIVE_DATE_TIME = "effectiveDateTime"
        const val AUTHORED_ON = "authoredOn"
    }

    // region Delegates
    private val authenticationDelegate = LCAuthenticationImpl(oktaSyncAuthClient, oktaAuthenticationClient, baseImpl)
    /**
     * This is a second LCAuthenticationImpl, separate from authenticationDelegate just above. Both
     * are built from the same Okta clients and the same baseImpl, so they can share state only
     * through those objects; anything held inside one LCAuthenticationImpl instance is not seen by
     * the other. locale and workflow are the constructor values and stay fixed for the life of
     * this delegate, whatever locale a later updateProfile call passes.
     */
    private val userDelegate = LCUserImpl(
        locale,
        workflow,
        baseImpl,
        LCAuthenticationImpl(oktaSyncAuthClient, oktaAuthenticationClient, baseImpl),
    )
    /**
     * Delegates are created eagerly, in declaration order, while this object is constructed. This
     * one receives the C token, which lets getAppConfiguration emit LC3AppConfiguration<C>.
     */
    private val applicationDelegate = LCApplicationImpl(appConfiguration, baseImpl)
    private val deviceDelegate = LCDeviceImpl(baseImpl)
    private val cspV1Delegate = LCCSPV1Impl(baseImpl)
    /**
     * Receives the M token; the same token also goes to the medication-request delegate below.
     */
    private val medicationAdministrationDelegate = LCMedicationAdministrationImpl(administrationSupportingInformation, baseImpl)
    private val cassieConsentsDelegate = LCCassieConsentsImpl(baseImpl)
    private val medicationStatementsDelegate = LCMedicationStatementsImpl(baseImpl)
    private val medicationProfilesDelegate = LCMedicationProfilesImpl(baseImpl)
    private val conditionsDelegate = LCConditionsImpl(baseImpl)
    /**
     * Receives the O token; the same token also goes to the medication-request delegate below.
     */
    private val observationsDelegate = LCObservationsImpl(observationDetails, baseImpl)
    /**
     * The only delegate given three tokens, matching the LC3MedicationRequest<O, M, R> payload it
     * handles.
     */
    private val medicationRequestsDelegate = LCMedicationRequestsImpl(
        observationDetails,
        administrationSupportingInformation,
        requestRecommendationOutputs,
        baseImpl,
    )
    /**
     * The CSP V2, HCP and DocuSign delegates take only baseImpl. Their request and response models
     * are fixed types with no generic part.
     */
    private val cspV2ConsentsDelegate = CSPV2ConsentsImpl(baseImpl)
    private val cspV2EnrollmentDelegate = CSPV2EnrollmentImpl(baseImpl)
    private val cspV2SavingsCardDelegate = CSPV2SavingsCardImpl(baseImpl)
    private val cspV2ServicesDelegate = CSPV2ServicesImpl(baseImpl)
    private val hcpServiceDelegate = HCPServiceImpl(baseImpl)
    private val cspV2DocusignDelegate = CSPV2DocusignImpl(baseImpl)
    // endregion

    // region LCAuthentication
    /**
     * LC3 - Login.
     *
     * @param email    Email address.
     * @param password Password.
     * @return Observable<Boolean>
     */
    override fun login(email: String, password: CharArray): Observable<Boolean> {
        // The password stays a CharArray, and this method hands on that same array. It neither
        // copies nor clears it, so whether it is wiped depends on the delegate and the caller.
        return authenticationDelegate.login(email, password)
    }

    /**
     * LC3 - Login after registered.
     *
     * @param email    Email address.
     * @param password Password.
     * @return Observable<LC3JWT>
     */
    override fun loginAfterRegistered(email: String, password: CharArray): Observable<LC3JWT> {
        // Same inputs as login, but this one emits the LC3JWT instead of a Boolean.
        return authenticationDelegate.loginAfterRegistered(email, password)
    }

    /**
     * Logout.
     *
     * @return Observable<Boolean>
     */
    override fun logout(): Observable<Boolean> {
        return authenticationDelegate.logout()
    }

    /**
     * Logout from LC3.
     *
     * @return Observable<Boolean>
     */
    override fun logoutFromLC3(): Observable<Boolean> {
        return authenticationDelegate.logoutFromLC3()
    }

    /**
     * Authenticate with Okta.
     *
     * @param email    The user name to authenticate.
     * @param password The password to authenticate.
     * @return An AuthenticationResponse as an Observable.
     */
    override fun oktaAuthenticate(email: String, password: CharArray): Observable<AuthenticationResponse> {
        // This is the Okta authn step and emits the SDK's AuthenticationResponse as is; this class
        // does not inspect its status.
        return authenticationDelegate.oktaAuthenticate(email, password)
    }

    /**
     * Signs in to Okta with a session token.
     *
     * @param sessionToken Session token.
     * @return result
     */
    override fun oktaSignIn(sessionToken: String): Observable<Result> {
        // Result here is the Okta OIDC result type imported above, not kotlin.Result. The session
        // token expected here is the kind a successful oktaAuthenticate response carries.
        return authenticationDelegate.oktaSignIn(sessionToken)
    }

    /**
     * Create user event.
     *
     * @param userEvent Instance of user's event.
     * @return id as a String.
     */
    override fun createUserEvent(userEvent: LC3UserEvent): Observable<String> {
        // Kotlin picks the overload by the argument's static type. A single LC3UserEvent emits the
        // created id; an LC3UserEventsRequest gets the batch response through the overload below.
        return userDelegate.createUserEvent(userEvent)
    }

    /**
     * Create user events.
     *
     * @param userEvents The user events.
     * @return LC3PostUserEventsBatchResponse
     */
    override fun createUserEvent(userEvents: LC3UserEventsRequest): Observable<LC3PostUserEventsBatchResponse> {
        return userDelegate.createUserEvent(userEvents)
    }

    /**
     * Delete currently logged in user profile.
     *
     * @return True/False based on the success or failure of the call
     */
    override fun deleteCurrentlyLoggedInUserProfile(): Observable<Boolean> {
        return userDelegate.deleteCurrentlyLoggedInUserProfile()
    }

    /**
     * Get user.
     *
     * @return LC3UserResponse
     */
    override fun getUser(): Observable<LC3UserResponse> {
        return userDelegate.getUser()
    }

    /**
     * Get userEvents.
     *
     * @param limit            limit.
     * @param page             page.
     * @param pagination       pagination.
     * @param startCreatedAt   startCreatedAt.
     * @param endCreatedAt     endCreatedAt.
     * @param orderBy          orderBy.
     * @param sort             sort.
     * @param category         category.
     * @param eventType        eventType.
     * @param startEventTime   startEventTime.
     * @param endEventTime     endEventTime
     * @param userDeleted      userDeleted.
     * @param userModified     userModified.
     * @return LC3UserEventResponse The LC3UserEventResponse.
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
        userModified: Boolean?,
    ): Observable<LC3UserEventResponse> {
        // Every filter is nullable and forwarded unchanged, with null meaning the argument was not
        // supplied. orderBy is a free-form String, while sort is the Sort enum.
        return userDelegate.getUserEvents(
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
            userModified,
        )
    }

    /**
     * LC3 - Register and Login a user.
     *
     * @param user The LC3 User.
     * @return LC3JWT
     */
    override fun registerAndLoginUser(user: LC3User): Observable<LC3JWT> {
        return userDelegate.registerAndLoginUser(user)
    }

    /**
     * LC3 - Register a User.
     *
     * @param user The LC3 User.
     * @return Boolean
     */
    override fun registerUser(user: LC3User): Observable<Boolean> {
        return userDelegate.registerUser(user)
    }

    /**
     * LC3 - Resend Verification Email.
     *
     * @param email The email for the LC3 Verification Email.
     * @return Boolean
     */
    override fun resendVerificationEmail(email: String): Observable<Boolean> {
        return userDelegate.resendVerificationEmail(email)
    }

    /**
     * Sends request to reset password.
     *
     * @param lC3PasswordReset LC3PasswordReset
     * @return Boolean
     */
    override fun resetPassword(lC3PasswordReset: LC3PasswordReset): Observable<Boolean> {
        return userDelegate.resetPassword(lC3PasswordReset)
    }

    /**
     * Update user profile.
     *
     * @param givenName given name.
     * @param familyName family name.
     * @param email email address.
     * @param phoneNumber phone number.
     * @param birthDate date of birth.
     * @param locale locale.
     * @return result
     */
    override fun updateProfile(
        givenName: String?,
        familyName: String?,
        email: String?,
        phoneNumber: String?,
        birthDate: java.time.LocalDate?,
        locale: String?,
    ): Observable<Boolean> {
        // Here locale is the parameter, which shadows the class property. A null argument is
        // forwarded as null and is not replaced by the constructor's locale.
        return userDelegate.updateProfile(
            givenName,
            familyName,
            email,
            phoneNumber,
            birthDate,
            locale,
        )
    }

    /**
     * Update user event.
     *
     * @param eventId   Event Id.
     * @param userEvent User event.
     * @return True/False.
     */
    override fun updateUserEvent(eventId: String, userEvent: LC3UserEvent): Observable<Boolean> {
        return userDelegate.updateUserEvent(
            eventId,
            userEvent,
        )
    }

    /**
     * Get app configuration.
     *
     * @param configVersion configuration version.
     * @param market market.
     * @param locale current locale.
     * @param ifModifiedSince date of last update.
     * @return LC3AppConfiguration
     */
    override fun getAppConfiguration(
        configVersion: String,
        market: String,
        locale: String,
        ifModifiedSince: java.time.Instant?,
    ): Observable<LC3AppConfiguration<C>> {
        // locale is the parameter again, not the class property. configVersion, market and locale
        // are required; only ifModifiedSince may be null.
        return applicationDelegate.getAppConfiguration(configVersion, market, locale, ifModifiedSince)
    }

    /**
     * Get app settings.
     *
     * @return LC3AppSettingsResponse
     */
    override fun getAppSettings(): Observable<LC3AppSettingsResponse> {
        return applicationDelegate.getAppSettings()
    }

    /**
     * Gets identity providers.
     *
     * @param id id.
     * @param name name.
     * @param systemId systemId.
     * @param isDisabled isDisabled.
     * @return LC3IdentityProviderResponse
     */
    override fun getIdentityProviders(
        id: String?,
        name: String?,
        systemId: String,
        isDisabled: Boolean?,
    ): Observable<LC3IdentityProviderResponse> {
        // systemId is the one argument that must be given; the other three filters may be null.
        return applicationDelegate.getIdentityProviders(id, name, systemId, isDisabled)
    }

    /**
     * Redeems an activation code.
     *
     * @param activationCode activationCode.
     * @return boolean
     */
    override fun redeemActivationCode(activationCode: String): Observable<Boolean> {
        return applicationDelegate.redeemActivationCode(activationCode)
    }

    /**
     * LC3 - Update application settings.
     *
     * @param appSettings The LC3AppSettingsUpdate
     * @return Boolean
     */
    override fun updateAppSettings(appSettings: LC3AppSettingsUpdate): Observable<Boolean> {
        return applicationDelegate.updateAppSettings(appSettings)
    }

    // endregion

    // region LC3 Device

    /**
     * LC3 - Determine If Device is Primary Device.
     *
     * @return PrimaryDeviceCheckResponse
     */
    override fun checkIfPrimaryDevice(): Observable<PrimaryDeviceCheckResponse> {
        return deviceDelegate.checkIfPrimaryDevice()
    }

    /**
     * LC3 - Set Primary Device.
     *
     * @return Boolean
     */
    override fun setPrimaryDevice(): Observable<Boolean> {
        return deviceDelegate.setPrimaryDevice()
    }

    // endregion

    // region LC3 CSP V1

    /**
     * LC3 - create CSP Address Verification call.
     *
     * @param cspAddressVerificationRequest CSP address verification request.
     * @return LC3CSPAddressSuccessResponse
     */
    override fun createCSPAddressVerificationRequest(
        cspAddressVerificationRequest: LC3CSPAddressVerificationRequest,
    ): Observable<LC3CSPAddressSuccessResponse> {
        // The V1 CSP calls use the LC3-prefixed models and cspV1Delegate. The V2 calls further
        // down use the v2 model packages and separate delegates, and the two sets share no request
        // or response types.
        return cspV1Delegate.createCSPAddressVerificationRequest(cspAddressVerificationRequest)
    }

    /**
     * LC3 - create CSP Enrollment call.
     *
     * @param cspEnrollmentRequest CSP enrollment request.
     * @return LC3CSPEnrollmentSuccessResponse
     */
    override fun createCSPEnrollmentRequest(
        cspEnrollmentRequest: LC3CSPEnrollmentRequest,
    ): Observable<LC3CSPEnrollmentSuccessResponse> {
        return cspV1Delegate.createCSPEnrollmentRequest(cspEnrollmentRequest)
    }

    /**
     * LC3 - create CSP injection training call.
     *
     * @param cspInjectionTrainingRequest CSP injection training request.
     * @return id
     */
    override fun createCSPInjectionTrainingRequest(cspInjectionTrainingRequest: LC3CSPInjectionTrainingRequest): Observable<String> {
        return cspV1Delegate.createCSPInjectionTrainingRequest(cspInjectionTrainingRequest)
    }

    /**
     * LC3 - create CSP savings card request call.
     *
     * @param cspSavingsCardRequest Instance of request for the savings card.
     * @return LC3CSPSavingsCardSuccessResponse
     */
    override fun createCSPSavingsCardRequest(cspSavingsCardRequest: LC3CSPSavingsCardRequest): Observable<LC3CSPSavingsCardSuccessResponse> {
        return cspV1Delegate.createCSPSavingsCardRequest(cspSavingsCardRequest)
    }

    /**
     * LC3 - create CSP sharps order call.
     *
     * @param sharpsOrder The order for sharps ordering.
     * @return LC3SharpsOrderSuccessResponse
     */
    override fun createSharpsOrderRequest(sharpsOrder: LC3SharpsOrder): Observable<LC3SharpsOrderSuccessResponse> {
        return cspV1Delegate.createSharpsOrderRequest(sharpsOrder)
    }

    /**
     * LC3 - retrieve CSP enrollment address.
     *
     * @return LC3CSPEnrollmentAddressResponse
     */
    override fun getCSPEnrollmentAddress(): Observable<LC3CSPEnrollmentAddressResponse> {
        return cspV1Delegate.getCSPEnrollmentAddress()
    }

    /**
     * LC3 - Retrieve cai device details.
     *
     * @param lC3CaiDeviceDetailsRequest The CAI device details request.
     * @return LC3CaiDeviceDetailsResponse LC3 CAI Device Details Response
     */
    override fun retrieveCaiDeviceDetailsRequest(lC3CaiDeviceDetailsRequest: LC3CaiDeviceDetailsRequest): Observable<LC3CaiDeviceDetailsResponse> {
        return cspV1Delegate.retrieveCaiDeviceDetailsRequest(lC3CaiDeviceDetailsRequest)
    }

    /**
     * LC3 - update CSP enrollment call.
     *
     * @param cspEnrollmentUpdateRequest The request to update CSP enrollment.
     * @return LC3CSPEnrollmentUpdateSuccessResponse
     */
    override fun updateCSPEnrollmentRequest(cspEnrollmentUpdateRequest: LC3CSPEnrollmentUpdate): Observable<LC3CSPEnrollmentUpdateSuccessResponse> {
        return cspV1Delegate.updateCSPEnrollmentRequest(cspEnrollmentUpdateRequest)
    }

    /**
     * LC3 - update HIPAA Authorization.
     *
     * @param cspHipaaRequest CSP HIPPA request data.
     * @return LC3CSPHipaaResponse
     */
    override fun updateHIPAAAuthorization(cspHipaaRequest: LC3CSPHipaaRequest): Observable<LC3CSPHipaaResponse> {
        return cspV1Delegate.updateHIPAAAuthorization(cspHipaaRequest)
    }

    // endregion LC3 CSP V1

    // region LC3 Medication Administration

    /**
     * LC3 - Create a Medication Administration.
     *
     * @param medicationAdministration instance of the medication administration to create
     * @return String
     */
    override fun createMedicationAdministration(medicationAdministration: LC3MedicationAdministration<M>): Observable<String> {
        return medicationAdministrationDelegate.createMedicationAdministration(medicationAdministration)
    }

    /**
     * LC3 - Create batch medication administration.
     *
     * @param medicationAdministration Instance(s) of the medication administrations to create.
     * @return LC3MedicationAdministrationBatchResponse
     */
    override fun createMedicationAdministration(medicationAdministration: LC3MedicationAdministrationBatchRequest<M>): Observable<LC3MedicationAdministrationBatchResponse?> {
        // RxJava 3 rejects null items, so a subscriber gets either a value or an error. The
        // nullable type argument only loosens the Kotlin signature and adds no null case to
        // handle. The same applies to the Boolean? results of the update methods for
        // administrations, statements and observations. Unlike the single create above, which
        // emits the new id as a String, this batch form emits a response object.
        return medicationAdministrationDelegate.createMedicationAdministration(medicationAdministration)
    }

    /**
     * LC3 - Get Medication Administration Method 1.
     *
     * @param limit          Number of medication administrations limit.
     * @param page           Page number.
     * @param includeDeleted Include deleted.
     * @param filter         Filter medication administrations.
     * @return LC3MedicationAdministrationResponse
     */
    override fun getMedicationAdministrations(limit: Int?, page: Int?, includeDeleted: Boolean?, filter: Predicate<LC3MedicationAdministration<M>>? ): Observable<LC3MedicationAdministrationResponse<M>> {
        // The overloads of getMedicationAdministrations differ only in how many parameters they
        // take: 4, 10, 7 and 6. That count is what keeps a call made entirely of null arguments
        // unambiguous. A new overload with the same number of nullable parameters as an existing
        // one would make such calls fail to compile. The same holds for getObservations (4, 13, 7,
        // 6) and getMedicationRequests (2, 8, 5, 4).
        return medicationAdministrationDelegate.getMedicationAdministrations(limit, page, includeDeleted, filter)
    }

    /**
     * LC3 - Get Medication Administration Method 2.
     *
     * @param limit                     Number of medications administration limit
     * @param page                      Page number
     * @param pagination                pagination.
     * @param startEffectiveDateTime    Start date for effective date time.
     * @param endEffectiveDateTime      End date for effective date time.
     * @param sourceClientInstanceId    Source client instance UUID.
     * @param sourceEntityId            Source entity UUID.
     * @param sourceClientApplication   Source client application name.
     * @param includeDeleted            Include deleted.
     * @param filter                    Optional filter predicate.
     * @return LC3MedicationAdministrationResponse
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
        filter: Predicate<LC3MedicationAdministration<M>>?,
    ): Observable<LC3MedicationAdministrationResponse<M>> {
        // Date bounds here are Strings and are forwarded without any format check. Statements and
        // conditions take java.time.Instant instead.
        return medicationAdministrationDelegate.getMedicationAdministrations(
            limit,
            page,
            pagination,
            startEffectiveDateTime,
            endEffectiveDateTime,
            sourceClientInstanceId,
            sourceEntityId,
            sourceClientApplication,
            includeDeleted,
            filter,
        )
    }

    /**
     * LC3 - Get Medication Administration Method 3.
     *
     * @param limit Number of medications administration limit
     * @param page Page number
     * @param sourceClientInstanceId Optional source client instance UUID.
     * @param sourceEntityId Optional source entity UUID.
     * @param sourceClientApplication Optional source client application name.
     * @param includeDeleted Include deleted.
     * @param filter an optional filter predicate
     * @return an instantiated LC3MedicationAdministrationResponse, or exception.
     */
    override fun getMedicationAdministrations(
        limit: Int?,
        page: Int?,
        sourceClientInstanceId: String?,
        sourceEntityId: String?,
        sourceClientApplication: String?,
        includeDeleted: Boolean?,
        filter: Predicate<LC3MedicationAdministration<M>>?,
    ): Observable<LC3MedicationAdministrationResponse<M>> {
        return medicationAdministrationDelegate.getMedicationAdministrations(
            limit,
            page,
            sourceClientInstanceId,
            sourceEntityId,
            sourceClientApplication,
            includeDeleted,
            filter,
        )
    }

    /**
     * LC3 - Get Medication Administration Method 4.
     *
     * @param limit Number of medications administration limit
     * @param page Page number
     * @param startEffectiveDateTime Optional start date for effective date time.
     * @param endEffectiveDateTime Optional end date for effective date time.
     * @param includeDeleted Include deleted.
     * @param filter an optional filter predicate
     * @return an instantiated LC3MedicationAdministrationResponse, or exception.
     */
    override fun getMedicationAdministrations(
        limit: Int?,
        page: Int?,
        startEffectiveDateTime: String?,
        endEffectiveDateTime: String?,
        includeDeleted: Boolean?,
        filter: Predicate<LC3MedicationAdministration<M>>?,
    ): Observable<LC3MedicationAdministrationResponse<M>> {
        return medicationAdministrationDelegate.getMedicationAdministrations(
            limit,
            page,
            startEffectiveDateTime,
            endEffectiveDateTime,
            includeDeleted,
            filter,
        )
    }

    /**
     * LC3 - Update medication administration.
     *
     * @param id The ID of the medication administration to update.
     * @param medicationAdministration The medication administration to update.
     * @return Boolean
     */
    override fun updateMedicationAdministration(id: String, medicationAdministration: LC3MedicationAdministrationUpdate<M>): Observable<Boolean?> {
        return medicationAdministrationDelegate.updateMedicationAdministration(
            id,
            medicationAdministration,
        )
    }

    // endregion

    // region LC3 Cassie Consent
    /**
     * LC3 - Create Cassie Consent.
     *
     * @param lc3CassieConsentsToCreate Instance of consents to create.
     * @return Boolean
     */
    override fun createCassieConsents(lc3CassieConsentsToCreate: LC3CassieConsentsPost): Observable<Boolean> {
        return cassieConsentsDelegate.createCassieConsents(lc3CassieConsentsToCreate)
    }

    /**
     * LC3 - Get Cassie Consent.
     *
     * @return List of LC3CassieConsent
     */
    override fun getCassieConsents(): Observable<List<LC3CassieConsent>> {
        return cassieConsentsDelegate.getCassieConsents()
    }
    // endregion

    // region LC3 Medication Statements

    /**
     * LC3 - Create medication statement.
     *
     * @param lc3MedicationStatement Medication statement data.
     * @return String
     */
    override fun createMedicationStatement(lc3MedicationStatement: LC3MedicationStatement): Observable<String> {
        return medicationStatementsDelegate.createMedicationStatement(lc3MedicationStatement)
    }

    /**
     * LC3 - Create medication statements.
     *
     * @param lc3MedicationStatement The medication statement data.
     * @return LC3PostMedicationStatementResponse
     */
    override fun createMedicationStatement(lc3MedicationStatement: LC3PostMedicationStatementsRequest): Observable<LC3PostMedicationStatementResponse> {
        return medicationStatementsDelegate.createMedicationStatement(lc3MedicationStatement)
    }

    /**
     * LC3 - Get medication statements.
     *
     * @param limit               limit.
     * @param page                page.
     * @param pagination          pagination.
     * @param id                  id.
     * @param startDateAsserted   start date asserted.
     * @param endDateAsserted     end date asserted.
     * @param startUpdatedAt      start date updated at.
     * @param endUpdatedAt        end date updated at.
     * @param sort                sort.
     * @param orderBy             order by.
     * @return LC3GetMedicationStatementResponse The LC3GetMedicationStatementResponse.
     */
    override fun getMedicationStatements(
        limit: Int?,
        page: Int?,
        pagination: Boolean?,
        id: String?,
        startDateAsserted: java.time.Instant?,
        endDateAsserted: java.time.Instant?,
        startUpdatedAt: java.time.Instant?,
        endUpdatedAt: java.time.Instant?,
        sort: Sort?,
        orderBy: OrderBy?,
    ): Observable<LC3GetMedicationStatementResponse> {
        // This signature puts sort before orderBy, while profiles and conditions put orderBy
        // before sort. The two have different types, so swapping them fails to compile instead of
        // silently reordering.
        return medicationStatementsDelegate.getMedicationStatements(
            limit,
            page,
            pagination,
            id,
            startDateAsserted,
            endDateAsserted,
            startUpdatedAt,
            endUpdatedAt,
            sort,
            orderBy,
        )
    }

    /**
     * LC3 - Update medication statement.
     *
     * @param id                            Id.
     * @param lc3MedicationStatementUpdate  Medication statement update request.
     * @return result
     */
    override fun updateMedicationStatement(id: String, lc3MedicationStatementUpdate: LC3MedicationStatementUpdate): Observable<Boolean?> {
        return medicationStatementsDelegate.updateMedicationStatement(
            id,
            lc3MedicationStatementUpdate,
        )
    }
    // endregion

    // region LC3 Medication Profiles

    /**
     * LC3 - Create medication profile dosage knowledge item.
     *
     * @param lC3MedicationDosageProfileRequest The LC3 Medication Dosage Profile Post Request.
     * @return String
     */
    override fun createMedicationProfileDosage(lC3MedicationDosageProfileRequest: LC3MedicationDosageProfileRequest): Observable<String> {
        return medicationProfilesDelegate.createMedicationProfileDosage(lC3MedicationDosageProfileRequest)
    }

    /**
     * LC3 - Create medication profile refill knowledge item.
     *
     * @param lC3MedicationRefillProfileRequest The LC3 Medication Refill Profile Post Request.
     * @return String
     */
    override fun createMedicationProfileRefill(lC3MedicationRefillProfileRequest: LC3MedicationRefillProfileRequest): Observable<String> {
        return medicationProfilesDelegate.createMedicationProfileRefill(lC3MedicationRefillProfileRequest)
    }

    /**
     * LC3 - Get Medication Profile Dosages.
     *
     * @param limit                     limit.
     * @param page                      page.
     * @param pagination                pagination.
     * @param orderBy                   orderBy.
     * @param sort                      sort.
     * @param id                            id of medication profile dosage knowledge item
     * @param sourceClientInstanceId        the source client instance identifier
     * @param sourceEntityId                the source entity identifier
     * @param sourceClientApplication       the source client application identifier
     * @param includeDeleted                include deleted.
     * @return LC3GetMedicationProfileDosageResponse The LC3GetMedicationProfileDosageResponse.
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
        includeDeleted: Boolean?,
    ): Observable<LC3GetMedicationProfileDosageResponse> {
        // Same parameter order as getMedicationProfileRefills below, and each is forwarded in the
        // order the delegate expects.
        return medicationProfilesDelegate.getMedicationProfileDosages(
            limit,
            page,
            pagination,
            orderBy,
            sort,
            id,
            sourceClientInstanceId,
            sourceEntityId,
            sourceClientApplication,
            includeDeleted,
        )
    }

    /**
     * LC3 - Get Medication Profile Refills.
     *
     * @param limit                     limit.
     * @param page                      page.
     * @param pagination                pagination.
     * @param orderBy                   orderBy.
     * @param sort                      sort.
     * @param id                            id of medications profile refill knowledge item
     * @param sourceClientInstanceId        the source client instance identifier
     * @param sourceEntityId                the source entity identifier
     * @param sourceClientApplication       the source client application identifier
     * @param includeDeleted                include deleted.
     * @return LC3GetMedicationProfileRefillResponse The LC3GetMedicationProfileRefillResponse.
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
        includeDeleted: Boolean?,
    ): Observable<LC3GetMedicationProfileRefillResponse> {
        return medicationProfilesDelegate.getMedicationProfileRefills(
            limit,
            page,
            pagination,
            orderBy,
            sort,
            id,
            sourceClientInstanceId,
            sourceEntityId,
            sourceClientApplication,
            includeDeleted,
        )
    }

    /**
     * LC3 - Update medication profiles dosage.
     *
     * @param id                            The dosage id.
     * @param lC3MedicationDosageProfileUpdate Instance for updating medication profile dosage.
     * @return Boolean
     */
    override fun updateMedicationProfilesDosage(id: String, lC3MedicationDosageProfileUpdate: LC3MedicationDosageProfileUpdate): Observable<Boolean> {
        return medicationProfilesDelegate.updateMedicationProfilesDosage(
            id,
            lC3MedicationDosageProfileUpdate,
        )
    }

    /**
     * LC3 - Update medication profiles refill.
     *
     * @param id                            The refill id.
     * @param lC3MedicationRefillProfileUpdate Instance for updating medication refill profile.
     * @return Boolean
     */
    override fun updateMedicationProfilesRefill(id: String, lC3MedicationRefillProfileUpdate: LC3MedicationRefillProfileUpdate): Observable<Boolean> {
        return medicationProfilesDelegate.updateMedicationProfilesRefill(
            id,
            lC3MedicationRefillProfileUpdate,
        )
    }

    // endregion

    // region LC3 Conditions

    /**
     * Create a new condition.
     *
     * @param lc3Condition The condition to create.
     * @return Observable<String> item id.
     */
    override fun createCondition(lc3Condition: LC3Condition): Observable<String> {
        return conditionsDelegate.createCondition(lc3Condition)
    }

    /**
     * LC3 - Get Conditions.
     *
     * @param limit limit.
     * @param page page.
     * @param pagination pagination.
     * @param id id.
     * @param startCreatedAt start date created at.
     * @param endCreatedAt end date created at.
     * @param startUpdatedAt start date updated at.
     * @param endUpdatedAt end date updated at.
     * @param orderBy orderBy.
     * @param sort sort.
     * @return LC3ConditionResults Object that was fetched from cloud service
     */
    override fun getConditions(
        limit: Int?,
        page: Int?,
        pagination: Boolean?,
        id: String?,
        startCreatedAt: java.time.Instant?,
        endCreatedAt: java.time.Instant?,
        startUpdatedAt: java.time.Instant?,
        endUpdatedAt: java.time.Instant?,
        orderBy: OrderBy?,
        sort: Sort?,
    ): Observable<LC3ConditionResults> {
        return conditionsDelegate.getConditions(
            limit,
            page,
            pagination,
            id,
            startCreatedAt,
            endCreatedAt,
            startUpdatedAt,
            endUpdatedAt,
            orderBy,
            sort,
        )
    }

    /**
     * Update condition.
     *
     * @param id                            The condition id.
     * @param lc3Condition                  The condition object.
     * @return Boolean                      Result.
     */
    override fun updateCondition(id: String, lc3Condition: LC3Condition): Observable<Boolean> {
        // Takes the full LC3Condition, which is the same type used to create one. Statements,
        // administrations and profiles use separate update types instead.
        return conditionsDelegate.updateCondition(id, lc3Condition)
    }

    // endregion

    // region LC3 Observations

    /**
     * LC3 - Create observation.
     *
     * @param observation Instance of observation to create.
     * @return ID
     */
    override fun createObservation(observation: LC3Observation<O>): Observable<String> {
        return observationsDelegate.createObservation(observation)
    }

    /**
     * LC3 - Create observations.
     *
     * @param observations List of observations to create.
     * @return LC3BatchPostSuccessResponse
     */
    override fun createObservations(observations: List<LC3Observation<O>>): Observable<LC3BatchPostSuccessResponse> {
        // The batch create takes a plain List and emits LC3BatchPostSuccessResponse rather than a
        // single id.
        return observationsDelegate.createObservations(observations)
    }

    /**
     * LC3 - Get Observations Method 1.
     *
     * @param limit           The max number to return
     * @param page            The page number to return
     * @param includeDeleted  Include deleted.
     * @param filter an optional filter predicate
     * @return List of LC3Observations
     */
    override fun getObservations(
        limit: Int?,
        page: Int?,
        includeDeleted: Boolean?,
        filter: Predicate<LC3Observation<O>>?,
    ): Observable<LC3ObservationResponse<O>> {
        return observationsDelegate.getObservations(limit, page, includeDeleted, filter)
    }

    /**
     * LC3 - Get Observations Method 2.
     *
     * @param limit                     Results limit.
     * @param page                      Results page.
     * @param pagination                Pagination.
     * @param startEffectiveDateTime    Optional start date.
     * @param endEffectiveDateTime      Optional end date.
     * @param orderBy                   Order by.
     * @param sort                      Sort order.
     * @param sourceClientInstanceId    Optional source client instance UUID.
     * @param sourceEntityId            Optional source entity UUID.
     * @param sourceClientApplication   Optional source client application name.
     * @param includeDeleted            Include deleted.
     * @param coding                    Codings.
     * @param filter an optional filter predicate
     * @return List of LC3Observations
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
        filter: Predicate<LC3Observation<O>>?,
    ): Observable<LC3ObservationResponse<O>> {
        // orderBy is a String here, and coding is an optional list of LC3Coding forwarded as
        // given.
        return observationsDelegate.getObservations(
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
            coding,
            filter,
        )
    }

    /**
     * LC3 - Get Observations Method 3.
     *
     * @param limit                   The limit of observations.
     * @param page                    The page number.
     * @param sourceClientInstanceId  The source client instance ID.
     * @param sourceEntityId          The source entity ID.
     * @param sourceClientApplication The source client application.
     * @param includeDeleted          True to include deleted observations, else false.
     * @param filter                  An optional filter predicate.
     * @return an instance of LC3ObservationResponse
     */
    override fun getObservations(
        limit: Int?,
        page: Int?,
        sourceClientInstanceId: String?,
        sourceEntityId: String?,
        sourceClientApplication: String?,
        includeDeleted: Boolean?,
        filter: Predicate<LC3Observation<O>>?,
    ): Observable<LC3ObservationResponse<O>> {
        return observationsDelegate.getObservations(
            limit,
            page,
            sourceClientInstanceId,
            sourceEntityId,
            sourceClientApplication,
            includeDeleted,
            filter,
        )
    }

    /**
     * LC3 - Get Observations Method 4.
     *
     * @param limit                  The limit of observations.
     * @param page                   The page number.
     * @param startEffectiveDateTime The start effective date time.
     * @param endEffectiveDateTime   The end effective date time.
     * @param includeDeleted         True to include deleted observations, else false.
     * @param filter                 An optional filter predicate.
     * @return an instance of LC3ObservationResponse
     */
    override fun getObservations(
        limit: Int?,
        page: Int?,
        startEffectiveDateTime: String?,
        endEffectiveDateTime: String?,
        includeDeleted: Boolean?,
        filter: Predicate<LC3Observation<O>>?,
    ): Observable<LC3ObservationResponse<O>> {
        return observationsDelegate.getObservations(
            limit,
            page,
            startEffectiveDateTime,
            endEffectiveDateTime,
            includeDeleted,
            filter,
        )
    }

    /**
     * LC3 - Update observation.
     *
     * @param id          The ID of the details to update.
     * @param observation The update observation.
     * @return a Boolean update result
     */
    override fun updateObservation(id: String, observation: LC3Observation<O>): Observable<Boolean?> {
        return observationsDelegate.updateObservation(id, observation)
    }

    /**
     * LC3 - Update observations.
     *
     * @param observations The observations to updates.
     * @return LC3ObservationsPutBatchResult
     */
    override fun updateObservations(observations: List<LC3Observation<O>>): Observable<LC3ObservationsPutBatchResult> {
        // Batch update takes the whole list and emits one LC3ObservationsPutBatchResult; it is not
        // a per-item Boolean like updateObservation.
        return observationsDelegate.updateObservations(observations)
    }

    // endregion

    // region LC3 Medication Requests

    /**
     * LC3 - Deserialize details of medication request.
     *
     * @param medicationRequest The medicaiton request to deserialize.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    override fun deserializeDetails(medicationRequest: LC3MedicationRequest<O, M, R>) {
        // The VisibleForTesting marker asks lint to flag calls from outside the package in
        // production code. Because this overrides an interface member it stays public at runtime.
        // It has no return value, so any effect lands on the request passed in or inside the
        // delegate.
        medicationRequestsDelegate.deserializeDetails(medicationRequest)
    }

    /**
     * LC3 - Create medication request.
     *
     * @param medicationRequest The medication request to create.
     * @return String
     */
    override fun createMedicationRequest(medicationRequest: LC3MedicationRequest<O, M, R>): Observable<String> {
        return medicationRequestsDelegate.createMedicationRequest(medicationRequest)
    }

    /**
     * LC3 - Get medication requests.
     *
     * @param limit limit for response.
     * @param page page for response.
     * @return LC3MedicationRequestResponse
     */
    override fun getMedicationRequests(
        limit: Int?,
        page: Int?,
    ): Observable<LC3MedicationRequestResponse<O, M, R>> {
        // The shortest overload: only limit and page, with both allowed to be null.
        return medicationRequestsDelegate.getMedicationRequests(limit, page)
    }

    /**
     * LC3 - Get medication requests.
     *
     * @param limit                  limit for response.
     * @param page                   page for response.
     * @param pagination             pagination for response.
     * @param startTimeAuthoredOn    start auth time on for response.
     * @param endTimeAuthoredOn      end auth time on for response.
     * @param sourceClientInstanceId source client instance id of request.
     * @param sourceEntityId         source entity id of request.
     * @param sourceClientApplication source client application id of request.
     * @return LC3MedicationRequestResponse
     */
    override fun getMedicationRequests(
        limit: Int?,
        page: Int?,
        pagination: Boolean?,
        startTimeAuthoredOn: String?,
        endTimeAuthoredOn: String?,
        sourceClientInstanceId: String?,
        sourceEntityId: String?,
        sourceClientApplication: String?,
    ): Observable<LC3MedicationRequestResponse<O, M, R>> {
        return medicationRequestsDelegate.getMedicationRequests(
            limit,
            page,
            pagination,
            startTimeAuthoredOn,
            endTimeAuthoredOn,
            sourceClientInstanceId,
            sourceEntityId,
            sourceClientApplication,
        )
    }

    /**
     * LC3 - Get medication requests.
     *
     * @param limit                  limit for response.
     * @param page                   page for response.
     * @param sourceClientInstanceId source client instance id of request.
     * @param sourceEntityId         source entity id of request.
     * @param sourceClientApplication source client application id of request.
     * @return LC3MedicationRequestResponse
     */
    override fun getMedicationRequests(
        limit: Int?,
        page: Int?,
        sourceClientInstanceId: String?,
        sourceEntityId: String?,
        sourceClientApplication: String?,
    ): Observable<LC3MedicationRequestResponse<O, M, R>> {
        return medicationRequestsDelegate.getMedicationRequests(
            limit,
            page,
            sourceClientInstanceId,
            sourceEntityId,
            sourceClientApplication,
        )
    }

    /**
     * LC3 - Get medication requests.
     *
     * @param limit               limit for response.
     * @param page                page for response.
     * @param startTimeAuthoredOn start auth time on for response.
     * @param endTimeAuthoredOn   end auth time on for response.
     * @return LC3MedicationRequestResponse
     */
    override fun getMedicationRequests(
        limit: Int?,
        page: Int?,
        startTimeAuthoredOn: String?,
        endTimeAuthoredOn: String?,
    ): Observable<LC3MedicationRequestResponse<O, M, R>> {
        return medicationRequestsDelegate.getMedicationRequests(
            limit,
            page,
            startTimeAuthoredOn,
            endTimeAuthoredOn,
        )
    }
    // endregion

    // region LC3 CSP V2 Consents
    /**
     * LC3 - update HIPAA Authorization.
     *
     * @param cspHipaaAuthorizationRequest HIPAA authorization request
     * @return result
     */
    override fun updateHIPAAAuthorizationV2(cspHipaaAuthorizationRequest: CspHipaaAuthorizationRequest): Observable<CspHipaaAuthorizationResponse> {
        // This is the V2 HIPAA path, with its own request and response types. It is independent of
        // updateHIPAAAuthorization in the V1 region.
        return cspV2ConsentsDelegate.updateHIPAAAuthorizationV2(cspHipaaAuthorizationRequest)
    }
    // endregion

    // region LC3 CSP V2 Enrollment

    /**
     * LC3 - create CSP Enrollment call.
     *
     * @param cspV2EnrollmentRequest CSP enrollment request.
     * @return CSPEnrollmentResponse
     */
    override fun createCSPEnrollmentRequestV2(cspV2EnrollmentRequest: CSPEnrollmentRequest): Observable<CSPEnrollmentResponse> {
        return cspV2EnrollmentDelegate.createCSPEnrollmentRequestV2(cspV2EnrollmentRequest)
    }

    /**
     * LC3 - retrieve CSP enrollment address.
     *
     * @param cspV2EnrollmentAddressRequest Request for retrieving the CSP enrollment address.
     * @return CSPEnrollmentAddressResponse The CSPEnrollmentAddressResponse.
     */
    override fun getCSPEnrollmentAddressV2(cspV2EnrollmentAddressRequest: CSPEnrollmentAddressRequest): Observable<CSPEnrollmentAddressResponse> {
        return cspV2EnrollmentDelegate.getCSPEnrollmentAddressV2(cspV2EnrollmentAddressRequest)
    }

    /**
     * LC3 - get CSP Enrollment Status call (retrieve CSP enrollment status).
     *
     * @param cspV2CSPEnrollmentStatusRequest Request for retrieving the CSP enrollment status.
     * @return CSPEnrollmentStatusResponse The CSPEnrollmentStatusResponse.
     */
    override fun getCSPEnrollmentStatusV2(cspV2CSPEnrollmentStatusRequest: CSPEnrollmentStatusRequest): Observable<CSPEnrollmentStatusResponse> {
        return cspV2EnrollmentDelegate.getCSPEnrollmentStatusV2(cspV2CSPEnrollmentStatusRequest)
    }

    /**
     * LC3 - update CSP enrollment call.
     *
     * @param cspV2EnrollmentUpdateRequest The request to update CSP enrollment.
     * @return CSPEnrollmentUpdateResponse The CSPEnrollmentUpdateResponse.
     */
    override fun updateCSPEnrollmentRequestV2(cspV2EnrollmentUpdateRequest: CSPEnrollmentUpdateRequest): Observable<CSPEnrollmentUpdateResponse> {
        return cspV2EnrollmentDelegate.updateCSPEnrollmentRequestV2(cspV2EnrollmentUpdateRequest)
    }

    // endregion LC3 CSP V2 Enrollment

    // region LC3 CSP V2 Savings Card

    /**
     * LC3 - create CSP savings card call.
     *
     * @param cspCreateSavingsCardRequest savings card data
     * @param savingsCardAction savings card action
     * @return CspSavingsCardResponse
     */
    override fun createCSPSavingsCardRequestV2(cspCreateSavingsCardRequest: CspCreateSavingsCardRequest, savingsCardAction: SavingsCardAction): Observable<CspSavingsCardResponse> {
        // The action is passed separately from the request body. The same request model can
        // therefore serve every SavingsCardAction value.
        return cspV2SavingsCardDelegate.createCSPSavingsCardRequestV2(cspCreateSavingsCardRequest, savingsCardAction)
    }
    // endregion LC3 CSP V2 Savings Card

    // region LC3 CSP V2 Services

    /**
     * LC3 - create CSP Address Verification call.
     *
     * @param cspAddressVerificationRequest Instance including address model data
     *                                  for endpoint.
     * @return CSPAddressVerificationResponse The CSPAddressVerificationResponse.
     */
    override fun createCSPAddressVerificationRequestV2(cspAddressVerificationRequest: CSPAddressVerificationRequest): Observable<CSPAddressVerificationResponse> {
        return cspV2ServicesDelegate.createCSPAddressVerificationRequestV2(cspAddressVerificationRequest)
    }

    /**
     * LC3 - create CSP injection training call.
     *
     * @param cspInjectionTrainingRequest CSP injection training request.
     * @return String
     */
    override fun createInjectionTrainingRequestV2(cspInjectionTrainingRequest: CSPInjectionTrainingRequest): Observable<String> {
        return cspV2ServicesDelegate.createInjectionTrainingRequestV2(cspInjectionTrainingRequest)
    }

    /**
     * LC3 - create CSP sharps order call.
     *
     * @param cspSharpsOrderRequest The CSPSharpsOrderRequest.
     * @return CSPSharpsOrderResponse The CSPSharpsOrderResponse.
     */
    override fun createSharpsOrderRequestV2(cspSharpsOrderRequest: CSPSharpsOrderRequest): Observable<CSPSharpsOrderResponse> {
        return cspV2ServicesDelegate.createSharpsOrderRequestV2(cspSharpsOrderRequest)
    }
    // endregion LC3 CSP V2 Services

    // region LC3 Reports

    /**
     * LC3 - Create HCP report.
     *
     * @param hcpCreateReportRequest The request for the HCP report.
     * @return result
     */
    override fun createHCPReport(
        hcpCreateReportRequest: HCPCreateReportRequest,
    ): Observable<Boolean> {
        return hcpServiceDelegate.createHCPReport(hcpCreateReportRequest)
    }

    /**
     * LC3 - Get HCP report.
     *
     * @param id The ID of the HCP report.
     * @return ResponseBody The HCP report body.
     */
    override fun getHCPReport(id: String): Observable<ResponseBody> {
        // The report comes back as a raw OkHttp ResponseBody rather than a parsed model. Under
        // OkHttp's rules the subscriber must close it after reading, or the underlying connection
        // is not released.
        return hcpServiceDelegate.getHCPReport(id)
    }

    /**
     * LC3 - Get list of HCP reports.
     *
     * @return HCPReportsResponse HCP reports.
     */
    override fun getListOfHCPReport(): Observable<HCPReportsResponse> {
        return hcpServiceDelegate.getListOfHCPReport()
    }
    // endregion LC3 Reports

    // region LC3 CSP V2  DocuSign

    /**
     * LC3 - retrieve Signed Document Url.
     *
     * @param cspEnvelopeViewRecipientsRequest EnvelopeViewRecipient request body
     * @return Observable<CSPEnvelopeViewRecipientsResponse>
     */
    override fun retrieveSignedDocumentUrl(cspEnvelopeViewRecipientsRequest: CSPEnvelopeViewRecipientsRequest): Observable<CSPEnvelopeViewRecipientsResponse> {
        // Forwards the recipients request and emits the response holding the signed-document URL.
        return cspV2DocusignDelegate.retrieveSignedDocumentUrl(cspEnvelopeViewRecipientsRequest)
    }
    // endregion LC3 CSP V2 DocuSign

    // region Authorization

    /**
     * Authorize.
     *
     * @return result
     */
    override fun authorize(): Observable<Boolean> {
        // Authorization calls go straight to baseImpl rather than through a delegate. It is the
        // same instance every delegate above was constructed with.
        return baseImpl.authorize()
    }

    /**
     * Authorize & login.
     *
     * @return LC3JWT
     */
    override fun authorizeLogin(): Observable<LC3JWT> {
        return baseImpl.authorizeLogin()
    }

    override fun getOktaAuthToken(): Single<String> {
        // Single rather than Observable: the subscriber gets exactly one token or one error.
        return baseImpl.getOktaAuthToken()
    }

    override fun refreshOktaTokens(): Observable<Boolean> {
        // Goes to the same baseImpl the delegates hold, like authorize and authorizeLogin.
        return baseImpl.refreshOktaTokens()
    }
    // endregion Authorization
}
