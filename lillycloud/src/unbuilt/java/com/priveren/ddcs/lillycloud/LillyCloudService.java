/*
 * Declares the remote service's HTTP endpoints as annotated methods, one verb and path per method,
 * with no bodies and no shared state. On each call, @Query arguments become URL parameters, @Path
 * arguments fill the placeholders in the path, and @Body arguments are serialized as the request
 * payload. Results come back as RxJava streams. Observable methods emit the parsed response model;
 * Completable methods only signal success or error; Response<ResponseBody> methods hand back
 * status, headers and raw bytes unparsed. Several paths are reached by more than one method, which
 * differ only in body type or query set. The interface is package-private, so only code in this
 * package can create or call the proxy.
 */
package com.priveren.ddcs.lillycloud;

import com.priveren.ddcs.lillycloud.enums.OrderBy;
import com.priveren.ddcs.lillycloud.enums.Sort;
import com.priveren.ddcs.lillycloud.models.LC3ActivationCode;
import com.priveren.ddcs.lillycloud.models.LC3AppSettingsUpdate;
import com.priveren.ddcs.lillycloud.models.LC3BatchPostSuccessResponse;
import com.priveren.ddcs.lillycloud.models.LC3CSPEnrollmentAddressResponse;
import com.priveren.ddcs.lillycloud.models.LC3CSPHipaaRequest;
import com.priveren.ddcs.lillycloud.models.LC3CSPHipaaResponse;
import com.priveren.ddcs.lillycloud.models.LC3CaiDeviceDetailsRequest;
import com.priveren.ddcs.lillycloud.models.LC3CaiDeviceDetailsResponse;
import com.priveren.ddcs.lillycloud.models.LC3Coding;
import com.priveren.ddcs.lillycloud.models.LC3ConsentResponse;
import com.priveren.ddcs.lillycloud.models.LC3EmailVerification;
import com.priveren.ddcs.lillycloud.models.LC3GenerateSnapshareCodeResponse;
import com.priveren.ddcs.lillycloud.models.LC3GetConsentsResponse;
import com.priveren.ddcs.lillycloud.models.LC3HCPDataShareCode;
import com.priveren.ddcs.lillycloud.models.LC3HCPDataShareResponse;
import com.priveren.ddcs.lillycloud.models.LC3HCPDataShareVerifyCodeResponse;
import com.priveren.ddcs.lillycloud.models.LC3IdentityProviderResponse;
import com.priveren.ddcs.lillycloud.models.LC3JWT;
import com.priveren.ddcs.lillycloud.models.LC3MedicalDeviceEvent;
import com.priveren.ddcs.lillycloud.models.LC3MedicalDeviceResponse;
import com.priveren.ddcs.lillycloud.models.LC3MedicationAdministration;
import com.priveren.ddcs.lillycloud.models.LC3MedicationAdministrationBatchRequest;
import com.priveren.ddcs.lillycloud.models.LC3MedicationAdministrationBatchResponse;
import com.priveren.ddcs.lillycloud.models.LC3MedicationAdministrationResponse;
import com.priveren.ddcs.lillycloud.models.LC3MedicationAdministrationUpdate;
import com.priveren.ddcs.lillycloud.models.LC3MedicationRequest;
import com.priveren.ddcs.lillycloud.models.LC3MedicationRequestResponse;
import com.priveren.ddcs.lillycloud.models.LC3PasswordReset;
import com.priveren.ddcs.lillycloud.models.LC3PostSuccessResponse;
import com.priveren.ddcs.lillycloud.models.LC3PostUserEventsBatchResponse;
import com.priveren.ddcs.lillycloud.models.LC3RevokeConsentResponse;
import com.priveren.ddcs.lillycloud.models.LC3ShareConsent;
import com.priveren.ddcs.lillycloud.models.LC3SharpsOrder;
import com.priveren.ddcs.lillycloud.models.LC3SharpsOrderSuccessResponse;
import com.priveren.ddcs.lillycloud.models.LC3UpdateProfileRequest;
import com.priveren.ddcs.lillycloud.models.LC3UserEvent;
import com.priveren.ddcs.lillycloud.models.LC3UserEventResponse;
import com.priveren.ddcs.lillycloud.models.LC3UserEventsRequest;
import com.priveren.ddcs.lillycloud.models.LC3UserForNetwork;
import com.priveren.ddcs.lillycloud.models.LC3UserResponse;
import com.priveren.ddcs.lillycloud.models.LC3WeatherHistory;
import com.priveren.ddcs.lillycloud.models.NewLC3MedicalDevice;
import com.priveren.ddcs.lillycloud.models.PrimaryDeviceCheckResponse;
import com.priveren.ddcs.lillycloud.models.RetrievedLC3AppSettings;
import com.priveren.ddcs.lillycloud.models.addressverification.LC3CSPAddressSuccessResponse;
import com.priveren.ddcs.lillycloud.models.addressverification.LC3CSPAddressVerificationRequest;
import com.priveren.ddcs.lillycloud.models.cassieconsent.LC3CassieConsent;
import com.priveren.ddcs.lillycloud.models.cassieconsent.LC3CassieConsentsPost;
import com.priveren.ddcs.lillycloud.models.cassieconsent.LC3CassieLookupChannels;
import com.priveren.ddcs.lillycloud.models.cassieconsent.LC3CassieLookupGetAPIVersionResponse;
import com.priveren.ddcs.lillycloud.models.cassieconsent.LC3CassieLookupGetChannelsResponse;
import com.priveren.ddcs.lillycloud.models.cassieconsent.LC3CassieLookupGetIndividualsResponse;
import com.priveren.ddcs.lillycloud.models.cassieconsent.LC3CassieLookupPreferences;
import com.priveren.ddcs.lillycloud.models.cassieconsent.LC3CassieUpdateSingle;
import com.priveren.ddcs.lillycloud.models.cassieconsent.LC3CassieUpdateSingleResponse;
import com.priveren.ddcs.lillycloud.models.conditions.LC3Condition;
import com.priveren.ddcs.lillycloud.models.conditions.LC3ConditionResults;
import com.priveren.ddcs.lillycloud.models.deviceregistrations.LC3CreateDeviceRegistration;
import com.priveren.ddcs.lillycloud.models.deviceregistrations.LC3DeviceRegistrationsResponse;
import com.priveren.ddcs.lillycloud.models.enrollment.LC3CSPEnrollmentRequest;
import com.priveren.ddcs.lillycloud.models.enrollment.LC3CSPEnrollmentStatusRequest;
import com.priveren.ddcs.lillycloud.models.enrollment.LC3CSPEnrollmentStatusResponse;
import com.priveren.ddcs.lillycloud.models.enrollment.LC3CSPEnrollmentSuccessResponse;
import com.priveren.ddcs.lillycloud.models.enrollment.LC3CSPEnrollmentUpdate;
import com.priveren.ddcs.lillycloud.models.enrollment.LC3CSPEnrollmentUpdateSuccessResponse;
import com.priveren.ddcs.lillycloud.models.environment.LC3GetLocationResponse;
import com.priveren.ddcs.lillycloud.models.environment.LC3NewLocations;
import com.priveren.ddcs.lillycloud.models.externaldata.LC3ExternalDataResults;
import com.priveren.ddcs.lillycloud.models.externaldata.LC3ExternalDataToUpdateArray;
import com.priveren.ddcs.lillycloud.models.externaldata.LC3NewActivityDataArray;
import com.priveren.ddcs.lillycloud.models.injectiontraining.LC3CSPInjectionTrainingRequest;
import com.priveren.ddcs.lillycloud.models.injectiontraining.LC3CSPInjectionTrainingResponse;
import com.priveren.ddcs.lillycloud.models.medicationStatement.LC3GetMedicationStatementResponse;
import com.priveren.ddcs.lillycloud.models.medicationStatement.LC3MedicationStatement;
import com.priveren.ddcs.lillycloud.models.medicationStatement.LC3MedicationStatementUpdate;
import com.priveren.ddcs.lillycloud.models.medicationStatement.LC3PostMedicationStatementResponse;
import com.priveren.ddcs.lillycloud.models.medicationStatement.LC3PostMedicationStatementsRequest;
import com.priveren.ddcs.lillycloud.models.medicationprofiles.LC3GetMedicationProfileDosageResponse;
import com.priveren.ddcs.lillycloud.models.medicationprofiles.LC3GetMedicationProfileRefillResponse;
import com.priveren.ddcs.lillycloud.models.medicationprofiles.LC3MedicationDosageProfileRequest;
import com.priveren.ddcs.lillycloud.models.medicationprofiles.LC3MedicationDosageProfileUpdate;
import com.priveren.ddcs.lillycloud.models.medicationprofiles.LC3MedicationRefillProfileRequest;
import com.priveren.ddcs.lillycloud.models.medicationprofiles.LC3MedicationRefillProfileUpdate;
import com.priveren.ddcs.lillycloud.models.observations.LC3Observation;
import com.priveren.ddcs.lillycloud.models.observations.LC3ObservationResponse;
import com.priveren.ddcs.lillycloud.models.observations.LC3ObservationsBatch;
import com.priveren.ddcs.lillycloud.models.observations.LC3ObservationsPutBatchResult;
import com.priveren.ddcs.lillycloud.models.savingscard.LC3CSPSavingsCardRequest;
import com.priveren.ddcs.lillycloud.models.savingscard.LC3CSPSavingsCardSuccessResponse;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.time.Instant;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Interface fronting the Lilly Cloud Service.
 * <p>
 * This interface is implemented as a proxy by Retrofit, so no concrete implementation of this
 * class is required.
 */
interface LillyCloudService {
    /**
     * The POST takes no body parameter, so Retrofit sends an empty request body. The reply is
     * parsed into LC3JWT. The returned Observable is cold: each subscription issues a fresh POST,
     * so sharing or caching the token is left to the caller.
     */
    @POST("/authorize")
    public Observable<LC3JWT> authorize();

    /**
     * Completable discards the response body. It completes when the server answers with a success
     * status and signals an error (an HttpException) for any other status or a network failure.
     */
    @POST("/logout")
    Completable logout();

    /**
     * The activation code travels in the JSON body, not the URL. Only success or failure comes
     * back, so any detail the server returns on redemption is dropped.
     */
    @POST("/software-activation/codes/redeem")
    Completable redeemActivationCode(@Body LC3ActivationCode body);

    /**
     * Every argument is a boxed type, and Retrofit omits any query parameter whose value is null,
     * so callers pass null for filters they don't want. For example, limit=10, page=2 and all else
     * null gives GET /medication-administrations?limit=10&page=2. The date bounds are Strings sent
     * as given apart from URL encoding, so their format is the caller's job.
     */
    @GET("/medication-administrations")
    Observable<LC3MedicationAdministrationResponse> getMedicationAdministrations(@Query("limit") Integer limit,
                                                                                 @Query("page") Integer page,
                                                                                 @Query("pagination") Boolean pagination,
                                                                                 @Query("startEffectiveDateTime") String startEffectiveDateTime,
                                                                                 @Query("endEffectiveDateTime") String endEffectiveDateTime,
                                                                                 @Query("orderBy") String orderBy,
                                                                                 @Query("sort") Sort sort,
                                                                                 @Query("sourceClientInstanceId") String sourceClientInstanceId,
                                                                                 @Query("sourceEntityId") String sourceEntityId,
                                                                                 @Query("sourceClientApplication") String sourceClientApplication,
                                                                                 @Query("includeDeleted") Boolean includeDeleted);

    /**
     * This overload shares the verb and path with the batch overload below. Java picks one by the
     * static type of the body argument, and that choice fixes both the JSON sent and the model the
     * reply is parsed into.
     */
    @POST("/medication-administrations")
    Observable<LC3PostSuccessResponse> createMedicationAdministration(@Body LC3MedicationAdministration body);

    /**
     * The batch form posts the batch request to the same path as the single form and expects a
     * batch response model. Calling the wrong overload for the server's reply shape makes parsing
     * fail in the stream.
     */
    @POST("/medication-administrations")
    Observable<LC3MedicationAdministrationBatchResponse> createMedicationAdministration(@Body LC3MedicationAdministrationBatchRequest body);

    /**
     * The id is URL-encoded into the path segment. A null id makes Retrofit throw
     * IllegalArgumentException when the request is built, before anything is sent.
     */
    @PUT("/medication-administrations/{id}")
    Completable updateMedicationAdministration(@Path("id") String id, @Body LC3MedicationAdministrationUpdate body);

    /**
     * This follows the same nullable-filter pattern as the administrations query. Here the time
     * range filters on authoring time, and there is no includeDeleted parameter.
     */
    @GET("/medication-requests")
    Observable<LC3MedicationRequestResponse> getMedicationRequests(@Query("limit") Integer limit,
                                                                   @Query("page") Integer page,
                                                                   @Query("pagination") Boolean pagination,
                                                                   @Query("startTimeAuthoredOn") String startTimeAuthoredOn,
                                                                   @Query("endTimeAuthoredOn") String endTimeAuthoredOn,
                                                                   @Query("orderBy") String orderBy,
                                                                   @Query("sort") Sort sort,
                                                                   @Query("sourceClientInstanceId") String sourceClientInstanceId,
                                                                   @Query("sourceEntityId") String sourceEntityId,
                                                                   @Query("sourceClientApplication") String sourceClientApplication);

    /**
     * On success the stream emits the generic post response model, the same type used by the other
     * single-item create endpoints.
     */
    @POST("/medication-requests")
    Observable<LC3PostSuccessResponse> createMedicationRequest(@Body LC3MedicationRequest body);

    /**
     * For the coding list, Retrofit adds one separate coding= parameter per element, in list
     * order. Each element becomes text through Retrofit's string conversion, which falls back to
     * toString() when no converter factory handles LC3Coding. A null list omits the parameter, and
     * an empty list adds none.
     */
    @GET("/observations")
    Observable<LC3ObservationResponse> getObservations(@Query("limit") Integer limit,
                                                       @Query("page") Integer page,
                                                       @Query("pagination") Boolean pagination,
                                                       @Query("startEffectiveDateTime") String startEffectiveDateTime,
                                                       @Query("endEffectiveDateTime") String endEffectiveDateTime,
                                                       @Query("orderBy") String orderBy,
                                                       @Query("sort") Sort sort,
                                                       @Query("sourceClientInstanceId") String sourceClientInstanceId,
                                                       @Query("sourceEntityId") String sourceEntityId,
                                                       @Query("sourceClientApplication") String sourceClientApplication,
                                                       @Query("includeDeleted") Boolean includeDeleted,
                                                       @Query("coding") List<LC3Coding> coding);

    /**
     * Single-item create. The batch form below uses a separate /batch path rather than an overload
     * on this one.
     */
    @POST("/observations")
    Observable<LC3PostSuccessResponse> createObservation(@Body LC3Observation body);

    /**
     * Posts many observations in one request and returns a batch-specific success model rather
     * than one response per item.
     */
    @POST("/observations/batch")
    Observable<LC3BatchPostSuccessResponse> createObservations(@Body LC3ObservationsBatch body);

    /**
     * PUT replaces the observation named by the path id, and it reuses the same LC3Observation
     * type that create sends. A null id fails when the request is built.
     */
    @PUT("/observations/{id}")
    Completable updateObservation(@Path("id") String id, @Body LC3Observation body);

    /**
     * Uses the same path and body type as batch create. Only the verb (PUT versus POST) separates
     * updating a batch from creating one, so swapping the two methods changes what the server does
     * with identical data.
     */
    @PUT("/observations/batch")
    Observable<LC3ObservationsPutBatchResult> updateObservations(@Body LC3ObservationsBatch body);

    /**
     * Takes no arguments, so nothing in the URL or body identifies a device here. The answer comes
     * back in the parsed response model.
     */
    @GET("/devices/isPrimary")
    Observable<PrimaryDeviceCheckResponse> checkIfPrimaryDevice();

    /**
     * A POST with no body parameter, so Retrofit sends an empty body. Completable reports only
     * whether the server accepted it.
     */
    @POST("/devices/primary")
    Completable setPrimaryDevice();

    /**
     * The new device goes as JSON. The stream emits the generic post response model on success.
     */
    @POST("/medical-devices")
    Observable<LC3PostSuccessResponse> createMedicalDevice(@Body NewLC3MedicalDevice body);

    /**
     * Each filter is optional because null values are dropped from the query. The updated-time
     * bounds are Strings passed as given, while manufacturer and model are matched by whatever the
     * server does with them.
     */
    @GET("/medical-devices")
    Observable<LC3MedicalDeviceResponse> getMedicalDevices(@Query("limit") Integer limit,
                                                           @Query("page") Integer page,
                                                           @Query("pagination") Boolean pagination,
                                                           @Query("id") String id,
                                                           @Query("startUpdatedAt") String startUpdatedAt,
                                                           @Query("endUpdatedAt") String endUpdatedAt,
                                                           @Query("orderBy") String orderBy,
                                                           @Query("sort") Sort sort,
                                                           @Query("manufacturer") String manufacturer,
                                                           @Query("model") String model);

    @POST("/medical-devices/{device-id}/events")
    Observable<LC3PostSuccessResponse> createMedicalDeviceEvent(@Path("device-id") String deviceId,
                                                                @Body LC3MedicalDeviceEvent body);

    /**
     * Writes settings with PUT and reports only completion. The settings are read back through
     * getAppSettings below, which returns a different model type from the one sent here.
     */
    @PUT("/app-settings")
    Completable updateAppSettings(@Body LC3AppSettingsUpdate body);

    /**
     * Takes no parameters and parses the reply into the retrieved-settings model.
     */
    @GET("/app-settings")
    Observable<RetrievedLC3AppSettings> getAppSettings();

    /**
     * Registration sends the user model as JSON and reports only success or failure, so any body
     * the server returns is not available here.
     */
    @POST("/user/register")
    Completable registerUser(@Body LC3UserForNetwork body);

    /**
     * Re-triggers verification using the email verification body. Like registration, it yields no
     * data.
     */
    @POST("/user/resend-verification")
    Completable resendVerification(@Body LC3EmailVerification body);

    /**
     * This overload shares POST /user/events with the batch form below. The argument's static type
     * selects between them: a single LC3UserEvent gives the generic post response.
     */
    @POST("/user/events")
    Observable<LC3PostSuccessResponse> createUserEvent(@Body LC3UserEvent body);

    /**
     * The batch overload sends LC3UserEventsRequest to the same path and parses the reply as a
     * batch response.
     */
    @POST("/user/events")
    Observable<LC3PostUserEventsBatchResponse> createUserEvent(@Body LC3UserEventsRequest body);

    /**
     * Updating reuses the LC3UserEvent type from create, with the target named by the URL-encoded
     * eventId path segment.
     */
    @PUT("/user/events/{eventId}")
    Completable updateUserEvent(@Path("eventId") String eventId, @Body LC3UserEvent body);

    /**
     * Two independent time ranges are offered: creation time and event time. Either, both or
     * neither may be given, since nulls are omitted. Boolean filters become true or false in the
     * query; null leaves them out entirely.
     */
    @GET("/user/events")
    Observable<LC3UserEventResponse> getUserEvents(@Query("limit") Integer limit,
                                                   @Query("page") Integer page,
                                                   @Query("pagination") Boolean pagination,
                                                   @Query("startCreatedAt") String startCreatedAt,
                                                   @Query("endCreatedAt") String endCreatedAt,
                                                   @Query("orderBy") String orderBy,
                                                   @Query("sort") Sort sort,
                                                   @Query("category") String category,
                                                   @Query("eventType") String eventType,
                                                   @Query("startEventTime") String startEventTime,
                                                   @Query("endEventTime") String endEventTime,
                                                   @Query("userDeleted") Boolean userDeleted,
                                                   @Query("userModified") Boolean userModified);

    /**
     * Starting a share posts the same LC3HCPDataShareCode body type that verifyHCPDataSharingCode
     * sends. The two differ only by path and by the response model they expect.
     */
    @POST("/user/hcp-data-shares/start")
    Observable<LC3PostSuccessResponse> startHCPDataSharing(@Body LC3HCPDataShareCode code);

    /**
     * The share to stop is named in the path and the POST carries an empty body. A null id fails
     * before sending.
     */
    @POST("/user/hcp-data-shares/{dataShareId}/stop")
    Completable stopHCPDataSharing(@Path("dataShareId") String dataShareId);

    /**
     * Unlike the earlier String date filters, these bounds are Instants. Retrofit turns them into
     * text through its string conversion, which falls back to Instant.toString() (ISO-8601) when
     * no converter factory handles Instant. Each of the three ranges can be given independently.
     */
    @GET("/user/hcp-data-shares")
    Observable<LC3HCPDataShareResponse> getHCPDataShares(@Query("limit") Integer limit,
                                                         @Query("page") Integer page,
                                                         @Query("pagination") Boolean pagination,
                                                         @Query("dataSharingCode") String dataSharingCode,
                                                         @Query("startInviteAcceptTime") Instant startInviteAcceptTime,
                                                         @Query("endInviteAcceptTime") Instant endInviteAcceptTime,
                                                         @Query("startInviteExpireTime") Instant startInviteExpireTime,
                                                         @Query("endInviteExpireTime") Instant endInviteExpireTime,
                                                         @Query("startStopSharingTime") Instant startStopSharingTime,
                                                         @Query("endStopSharingTime") Instant endStopSharingTime,
                                                         @Query("orderBy") String orderBy,
                                                         @Query("sort") Sort sort);

    /**
     * Sends the same code body as the start call but expects a dedicated verify response.
     * Verifying does not itself start sharing in this interface; that needs the separate start
     * call.
     */
    @POST("/user/hcp-data-shares/verify-code")
    Observable<LC3HCPDataShareVerifyCodeResponse> verifyHCPDataSharingCode(@Body LC3HCPDataShareCode code);

    /**
     * A body-less POST whose reply is parsed into the generated-code model. Each subscription
     * requests a new code, because the stream is cold.
     */
    @POST("/share/snapshare/code")
    Observable<LC3GenerateSnapshareCodeResponse> generateSnapshareCode();

    /**
     * Takes no arguments; the user returned is decided entirely outside the parameters shown here.
     */
    @GET("/user")
    Observable<LC3UserResponse> getUser();

    /**
     * A profile update goes out as POST, not PUT, so callers and mocks must match this verb.
     */
    @POST("/user/profile")
    Completable updateProfile(@Body LC3UpdateProfileRequest updateProfileRequest);

    /**
     * Sends the reset request as JSON and reports only success or failure.
     */
    @POST("/user/password-reset")
    Completable resetPassword(@Body LC3PasswordReset passwordReset);

    /**
     * Lists consents with no filters or paging parameters.
     */
    @GET("/share/consents")
    Observable<LC3GetConsentsResponse> getConsents();

    /**
     * Creating a consent returns the consent response model rather than the generic post response
     * used elsewhere.
     */
    @POST("/share/consents")
    Observable<LC3ConsentResponse> createConsent(@Body LC3ShareConsent postConsent);

    /**
     * Revocation is a POST to a sub-path of the consent id with an empty body. Unlike most state
     * changes here, it returns a parsed model instead of a Completable.
     */
    @POST("/share/consents/{id}/revoke")
    Observable<LC3RevokeConsentResponse> revokeConsent(@Path("id") String id);

    /**
     * Wrapping the reply in Response means the stream emits for any HTTP status instead of failing
     * on non-2xx codes. The caller reads code(), headers and the raw ResponseBody, and must close
     * or fully read that body to release the connection. ifModifiedSince is sent as a query
     * parameter, not a header, and is omitted when null. All three path values must be non-null.
     */
    @GET("/configuration/{configVersion}/{market}/{locale}")
    Observable<Response<ResponseBody>> getAppConfiguration(@Path("configVersion") String configVersion,
                                                           @Path("market") String market,
                                                           @Path("locale") String locale,
                                                           @Query("ifModifiedSince") Instant ifModifiedSince);

    /**
     * All four filters are optional. isDisabled is sent as true or false when given, and omitted
     * when null.
     */
    @GET("/identity-providers")
    Observable<LC3IdentityProviderResponse> getIdentityProviders(@Query("id") String providerId,
                                                                 @Query("name") String providerName,
                                                                 @Query("systemId") String systemId,
                                                                 @Query("isDisabled") Boolean isDisabled);

    /**
     * This is the first of six methods that share GET /environment/weather. They differ only in
     * which location parameters they send. This one sends lat and lon as Doubles, converted to
     * text. The date, units, language, timezone and callback parameters are common to all six and
     * each is dropped when null.
     */
    @GET("/environment/weather")
    Observable<LC3WeatherHistory> getWeatherWithLatLon(@Query("lat") Double lat,
                                                       @Query("lon") Double lon,
                                                       @Query("start_date") String startDate,
                                                       @Query("end_date") String endDate,
                                                       @Query("units") String units,
                                                       @Query("lang") String lang,
                                                       @Query("tz") String tz,
                                                       @Query("callback") String callback);

    /**
     * Locates the weather query by city_id alone. The shared trailing parameters follow in the
     * same order as the other weather methods.
     */
    @GET("/environment/weather")
    Observable<LC3WeatherHistory> getWeatherWithCityId(@Query("city_id") String cityId,
                                                       @Query("start_date") String startDate,
                                                       @Query("end_date") String endDate,
                                                       @Query("units") String units,
                                                       @Query("lang") String lang,
                                                       @Query("tz") String tz,
                                                       @Query("callback") String callback);

    /**
     * Sends postal_code together with country, since a postal code alone is the only location key
     * here that comes paired with a country.
     */
    @GET("/environment/weather")
    Observable<LC3WeatherHistory> getWeatherWithPostalCode(@Query("postal_code") String postalCode,
                                                           @Query("country") String country,
                                                           @Query("start_date") String startDate,
                                                           @Query("end_date") String endDate,
                                                           @Query("units") String units,
                                                           @Query("lang") String lang,
                                                           @Query("tz") String tz,
                                                           @Query("callback") String callback);

    /**
     * The city form carries city, state and country as three separate optional parameters. Any of
     * them left null is omitted from the URL.
     */
    @GET("/environment/weather")
    Observable<LC3WeatherHistory> getWeatherWithCity(@Query("city") String city,
                                                     @Query("state") String state,
                                                     @Query("country") String country,
                                                     @Query("start_date") String startDate,
                                                     @Query("end_date") String endDate,
                                                     @Query("units") String units,
                                                     @Query("lang") String lang,
                                                     @Query("tz") String tz,
                                                     @Query("callback") String callback);

    /**
     * Locates weather by an IP string in the query. Whether an empty or null ip is acceptable is
     * left to the server, because null simply drops the parameter.
     */
    @GET("/environment/weather")
    Observable<LC3WeatherHistory> getWeatherWithIP(@Query("ip") String ip,
                                                   @Query("start_date") String startDate,
                                                   @Query("end_date") String endDate,
                                                   @Query("units") String units,
                                                   @Query("lang") String lang,
                                                   @Query("tz") String tz,
                                                   @Query("callback") String callback);

    /**
     * Locates weather by station identifier, with the same shared date and formatting parameters.
     */
    @GET("/environment/weather")
    Observable<LC3WeatherHistory> getWeatherWithStation(@Query("station") String station,
                                                        @Query("start_date") String startDate,
                                                        @Query("end_date") String endDate,
                                                        @Query("units") String units,
                                                        @Query("lang") String lang,
                                                        @Query("tz") String tz,
                                                        @Query("callback") String callback);

    /**
     * Here orderBy is typed as the OrderBy enum rather than a String and comes after sort. Because
     * Sort and OrderBy are different types, the compiler catches a swapped pair of arguments. Enum
     * values become query text through Retrofit's string conversion, by default the constant's
     * toString().
     */
    @GET("/medication-statements")
    Observable<LC3GetMedicationStatementResponse> getMedicationStatements(@Query("limit") Integer limit,
                                                                          @Query("page") Integer page,
                                                                          @Query("pagination") Boolean pagination,
                                                                          @Query("id") String id,
                                                                          @Query("startDateAsserted") Instant startDateAsserted,
                                                                          @Query("endDateAsserted") Instant endDateAsserted,
                                                                          @Query("startUpdatedAt") Instant startUpdatedAt,
                                                                          @Query("endUpdatedAt") Instant endUpdatedAt,
                                                                          @Query("sort") Sort sort,
                                                                          @Query("orderBy") OrderBy orderBy);

    /**
     * Overload with the batch form below on the same POST path. A single LC3MedicationStatement
     * selects this one and the generic post response.
     */
    @POST("/medication-statements")
    Observable<LC3PostSuccessResponse> createMedicationStatement(@Body LC3MedicationStatement body);

    /**
     * A multi-statement request body selects this overload, which parses a statement-specific post
     * response.
     */
    @POST("/medication-statements")
    Observable<LC3PostMedicationStatementResponse> createMedicationStatement(@Body LC3PostMedicationStatementsRequest body);

    /**
     * The update body type is separate from the create type. The id is URL-encoded into the path.
     */
    @PUT("/medication-statements/{id}")
    Completable updateMedicationStatement(@Path("id") String id, @Body LC3MedicationStatementUpdate body);

    /**
     * Parameter order is orderBy then sort, the reverse of getMedicationStatements. The distinct
     * enum types keep positional mistakes from compiling.
     */
    @GET("/conditions")
    Observable<LC3ConditionResults> getConditions(@Query("limit") Integer limit,
                                                  @Query("page") Integer page,
                                                  @Query("pagination") Boolean pagination,
                                                  @Query("id") String id,
                                                  @Query("startRecordedAt") Instant startRecordedAt,
                                                  @Query("endRecordedAt") Instant endRecordedAt,
                                                  @Query("startUpdatedAt") Instant startUpdatedAt,
                                                  @Query("endUpdatedAt") Instant endUpdatedAt,
                                                  @Query("orderBy") OrderBy orderBy,
                                                  @Query("sort") Sort sort);

    /**
     * Creating a condition returns the generic post response on success.
     */
    @POST("/conditions")
    Observable<LC3PostSuccessResponse> createCondition(@Body LC3Condition body);

    /**
     * The update sends the full LC3Condition type used by create, not a separate update model.
     */
    @PUT("/conditions/{id}")
    Completable updateCondition(@Path("id") String id, @Body LC3Condition body);

    /**
     * orderBy is a plain String here, not the enum, so any value the caller passes is sent
     * unchecked. Time bounds are Instants.
     */
    @GET("/push-notifications/device-registrations")
    Observable<LC3DeviceRegistrationsResponse> getDeviceRegistrations(@Query("limit") Integer limit,
                                                                      @Query("page") Integer page,
                                                                      @Query("pagination") Boolean pagination,
                                                                      @Query("id") String id,
                                                                      @Query("startUpdatedAt") Instant startUpdatedAt,
                                                                      @Query("endUpdatedAt") Instant endUpdatedAt,
                                                                      @Query("orderBy") String orderBy,
                                                                      @Query("sort") Sort sort);

    /**
     * Registers a device for push notifications. The stream emits the generic post response on
     * success.
     */
    @POST("/push-notifications/device-registrations")
    Observable<LC3PostSuccessResponse> createDeviceRegistration(@Body LC3CreateDeviceRegistration body);

    /**
     * Offers two optional Instant ranges, one on update time and one on recorded time. Each bound
     * is omitted when null.
     */
    @GET("environment/locations")
    Observable<LC3GetLocationResponse> getEnvironmentLocations(@Query("limit") Integer limit,
                                                               @Query("page") Integer page,
                                                               @Query("pagination") Boolean pagination,
                                                               @Query("id") String id,
                                                               @Query("startUpdatedAt") Instant startUpdatedAt,
                                                               @Query("endUpdatedAt") Instant endUpdatedAt,
                                                               @Query("startRecordedDateTime") Instant startRecordedDateTime,
                                                               @Query("endRecordedDateTime") Instant endRecordedDateTime,
                                                               @Query("orderBy") OrderBy orderBy,
                                                               @Query("sort") Sort sort);

    /**
     * Returns the raw Response, so non-2xx statuses reach the caller as values instead of errors,
     * and the body must be closed by the consumer.
     */
    @POST("/environment/locations")
    Observable<Response<ResponseBody>> createEnvironmentLocations(@Body LC3NewLocations Locations);

    /**
     * The type filter narrows by data type. The activity-date and updated-at ranges are
     * independent Instant pairs.
     */
    @GET("/external-data")
    Observable<LC3ExternalDataResults> getExternalData(@Query("limit") Integer limit,
                                                       @Query("page") Integer page,
                                                       @Query("pagination") Boolean pagination,
                                                       @Query("id") String id,
                                                       @Query("type") String type,
                                                       @Query("startActivityDate") Instant startActivityDate,
                                                       @Query("endActivityDate") Instant endActivityDate,
                                                       @Query("startUpdatedAt") Instant startUpdatedAt,
                                                       @Query("endUpdatedAt") Instant endUpdatedAt,
                                                       @Query("orderBy") OrderBy orderBy,
                                                       @Query("sort") Sort sort);

    /**
     * Creation and the update below share one path and differ only in verb. Both return raw
     * Responses, so the caller must check the status code itself.
     */
    @POST("/external-data")
    Observable<Response<ResponseBody>> createExternalData(@Body LC3NewActivityDataArray externalData);

    /**
     * PUT of an array of items to update in a single request. A failing status arrives as a normal
     * emission, not as a stream error.
     */
    @PUT("/external-data")
    Observable<Response<ResponseBody>> updateExternalData(@Body LC3ExternalDataToUpdateArray externalDataToUpdateArray);

    /**
     * The reply is a top-level JSON array, parsed straight into a List rather than into a wrapper
     * model.
     */
    @GET("/consents")
    Observable<List<LC3CassieConsent>> getCassieConsents();

    /**
     * Posts the consents body and reports only completion or error.
     */
    @POST("/consents")
    Completable createCassieConsents(@Body LC3CassieConsentsPost body);

    /**
     * This is the first of eight methods that POST to the same /consent/lookup path. The method
     * name never reaches the wire, so the server can only tell these lookups apart by the body's
     * contents. Several of them send the same LC3CassieLookupPreferences type and parse the same
     * response type, so which lookup runs depends on what the caller puts in the body.
     */
    @POST("/consent/lookup")
    Observable<LC3CassieLookupGetIndividualsResponse> lookupGetRightToKnow(@Body LC3CassieLookupPreferences body);

    /**
     * This is identical on the wire to the other preference lookups apart from the body's
     * contents.
     */
    @POST("/consent/lookup")
    Observable<LC3CassieLookupGetIndividualsResponse> lookupGetPreferenceHistory(@Body LC3CassieLookupPreferences body);

    /**
     * Shares its body and response types with the neighbouring preference lookups.
     */
    @POST("/consent/lookup")
    Observable<LC3CassieLookupGetIndividualsResponse> lookupGetCurrentPreferences(@Body LC3CassieLookupPreferences body);

    /**
     * The body is a plain String, so its serialized form depends on which configured converter
     * handles String. The reply parses into the API-version model.
     */
    @POST("/consent/lookup")
    Observable<LC3CassieLookupGetAPIVersionResponse> lookupGetAPIVersion(@Body String body);

    /**
     * This one uses a distinct channels body type and channels response model on the shared lookup
     * path.
     */
    @POST("/consent/lookup")
    Observable<LC3CassieLookupGetChannelsResponse> lookupGetChannels(@Body LC3CassieLookupChannels body);

    /**
     * This is a preference lookup on the shared path, told apart from the others only by its body.
     */
    @POST("/consent/lookup")
    Observable<LC3CassieLookupGetIndividualsResponse> lookupGetPreferencesByIndividual(@Body LC3CassieLookupPreferences body);

    /**
     * Same body and response types as the other preference lookups on this path.
     */
    @POST("/consent/lookup")
    Observable<LC3CassieLookupGetIndividualsResponse> lookupGetNoChangePreferences(@Body LC3CassieLookupPreferences body);

    /**
     * The last lookup variant on the shared path, again distinguished only by body contents.
     */
    @POST("/consent/lookup")
    Observable<LC3CassieLookupGetIndividualsResponse> lookupGetCurrentPreferencesExtended(@Body LC3CassieLookupPreferences body);

    /**
     * Posts a single update to a separate /consent/update path and parses its dedicated response.
     */
    @POST("/consent/update")
    Observable<LC3CassieUpdateSingleResponse> updateSingle(@Body LC3CassieUpdateSingle body);

    /**
     * Optional filters as in the other list queries; note the order here is orderBy, then sort,
     * then id. The source* parameters and includeDeleted are omitted when null.
     */
    @GET("/medication-profiles/dosages")
    Observable<LC3GetMedicationProfileDosageResponse> getMedicationProfileDosages(@Query("limit") Integer limit,
                                                                                  @Query("page") Integer page,
                                                                                  @Query("pagination") Boolean pagination,
                                                                                  @Query("orderBy") OrderBy orderBy,
                                                                                  @Query("sort") Sort sort,
                                                                                  @Query("id") String id,
                                                                                  @Query("sourceClientInstanceId") String sourceClientInstanceId,
                                                                                  @Query("sourceEntityId") String sourceEntityId,
                                                                                  @Query("sourceClientApplication") String sourceClientApplication,
                                                                                  @Query("includeDeleted") Boolean includeDeleted);

    /**
     * Creates a dosage profile and returns the generic post response, whose contents give the
     * caller its result.
     */
    @POST("/medication-profiles/dosages")
    Observable<LC3PostSuccessResponse> createMedicationDosageProfile(@Body LC3MedicationDosageProfileRequest body);

    /**
     * The update model differs from the create request type, and the target id goes in the path.
     */
    @PUT("/medication-profiles/dosages/{id}")
    Completable updateMedicationDosageProfile(@Path("id") String id, @Body LC3MedicationDosageProfileUpdate body);

    /**
     * Mirrors the dosage profile query parameter for parameter, but against the refills path and
     * its own response model.
     */
    @GET("/medication-profiles/refills")
    Observable<LC3GetMedicationProfileRefillResponse> getMedicationProfileRefills(@Query("limit") Integer limit,
                                                                                  @Query("page") Integer page,
                                                                                  @Query("pagination") Boolean pagination,
                                                                                  @Query("orderBy") OrderBy orderBy,
                                                                                  @Query("sort") Sort sort,
                                                                                  @Query("id") String id,
                                                                                  @Query("sourceClientInstanceId") String sourceClientInstanceId,
                                                                                  @Query("sourceEntityId") String sourceEntityId,
                                                                                  @Query("sourceClientApplication") String sourceClientApplication,
                                                                                  @Query("includeDeleted") Boolean includeDeleted);

    /**
     * Posts a refill profile request to /medication-profiles/refills. Success yields the generic
     * post response.
     */
    @POST("/medication-profiles/refills")
    Observable<LC3PostSuccessResponse> createMedicationRefillReminder(@Body LC3MedicationRefillProfileRequest body);

    /**
     * PUT to the refill profile named by id, with the refill update model as body.
     */
    @PUT("/medication-profiles/refills/{id}")
    Completable updateMedicationRefillReminder(@Path("id") String id, @Body LC3MedicationRefillProfileUpdate body);

    /**
     * PUT with a request body; the reply is parsed into its own response model rather than
     * reported as bare completion.
     */
    @PUT("/csp/hipaa-authorization")
    Observable<LC3CSPHipaaResponse> updateHIPPAAuthorization(@Body LC3CSPHipaaRequest body);

    /**
     * Creation uses POST and the update below uses PUT on the same path, each with its own body
     * and success model.
     */
    @POST("/csp/enrollment")
    Observable<LC3CSPEnrollmentSuccessResponse> createCSPEnrollmentRequest(@Body LC3CSPEnrollmentRequest body);

    /**
     * Update counterpart of the enrollment create call, distinguished from it only by verb and
     * types.
     */
    @PUT("/csp/enrollment")
    Observable<LC3CSPEnrollmentUpdateSuccessResponse> updateCSPEnrollmentRequest(@Body LC3CSPEnrollmentUpdate body);

    /**
     * Posts an order body and emits the order success model.
     */
    @POST("/csp/sharps-order")
    Observable<LC3SharpsOrderSuccessResponse> createSharpsOrderRequest(@Body LC3SharpsOrder body);

    /**
     * Verification is sent as a POST carrying the address request, and the result comes back
     * parsed as a success model.
     */
    @POST("/csp/address-verification")
    Observable<LC3CSPAddressSuccessResponse> createCSPAddressVerificationRequest(@Body LC3CSPAddressVerificationRequest body);

    /**
     * Posts the training request and parses the training response.
     */
    @POST("/csp/injection-training")
    Observable<LC3CSPInjectionTrainingResponse> createCSPInjectionTrainingtRequest(@Body LC3CSPInjectionTrainingRequest body);

    /**
     * Posts the card request and emits its success model on a success status.
     */
    @POST("/csp/savingscard")
    Observable<LC3CSPSavingsCardSuccessResponse> createCSPSavingsCardRequest(@Body LC3CSPSavingsCardRequest body);

    /**
     * A status query done as POST with a request body rather than GET with query parameters, so
     * its inputs never appear in the URL.
     */
    @POST("/csp/enrollment/status")
    Observable<LC3CSPEnrollmentStatusResponse> createCSPEnrollmentStatusRequest(@Body LC3CSPEnrollmentStatusRequest body);

    /**
     * Posts the details request and parses the device-details response model.
     */
    @POST("/cai/device-details")
    Observable<LC3CaiDeviceDetailsResponse> retrieveCaiDeviceDetailsRequest(@Body LC3CaiDeviceDetailsRequest body);

    /**
     * Takes no parameters and returns the enrollment address model.
     */
    @GET("/csp/address")
    Observable<LC3CSPEnrollmentAddressResponse> getCSPEnrollmentAddress();

    /**
     * No identifier is sent in the path, query or body, so no argument here chooses which account
     * is removed. Completable reports only whether the server returned a success status.
     */
    @DELETE("/user")
    Completable deleteCurrentlyLoggedInUserProfile();

}
