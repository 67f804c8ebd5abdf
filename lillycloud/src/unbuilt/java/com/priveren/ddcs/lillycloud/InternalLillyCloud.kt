/*
 * Converts between typed payload objects and the JSON strings carried in the free-form fields of
 * the LC3 models, and turns raw Retrofit responses into result wrappers chosen by status code.
 * Before a request, a subclass calls the serialize methods, which write each parsed value into its
 * string field. After a response, the deserialize and withParsed methods fill the parsed fields
 * back from those strings. All conversions share one Moshi instance and the Class tokens fixed at
 * construction, and every serialize and deserialize method changes the objects passed to it in
 * place rather than copying them.
 */
package com.priveren.ddcs.lillycloud

import com.priveren.ddcs.lillycloud.models.LC3AppConfiguration
import com.priveren.ddcs.lillycloud.models.LC3AutonomyInputs
import com.priveren.ddcs.lillycloud.models.LC3BasalDoseInputs
import com.priveren.ddcs.lillycloud.models.LC3BolusDoseInputs
import com.priveren.ddcs.lillycloud.models.LC3FixedDoseInputs
import com.priveren.ddcs.lillycloud.models.LC3MealSizeDoseInputs
import com.priveren.ddcs.lillycloud.models.LC3MedicalDeviceEvent
import com.priveren.ddcs.lillycloud.models.LC3MedicationAdministration
import com.priveren.ddcs.lillycloud.models.LC3MedicationAdministrationBatchRequest
import com.priveren.ddcs.lillycloud.models.LC3MedicationAdministrationResponse
import com.priveren.ddcs.lillycloud.models.LC3MedicationAdministrationUpdate
import com.priveren.ddcs.lillycloud.models.LC3MedicationRequest
import com.priveren.ddcs.lillycloud.models.LC3MedicationRequestResponse
import com.priveren.ddcs.lillycloud.models.LC3SupportingInformation
import com.priveren.ddcs.lillycloud.models.environment.LC3EnvironmentLocationPostResponse
import com.priveren.ddcs.lillycloud.models.environment.LC3GetLocationResponse
import com.priveren.ddcs.lillycloud.models.environment.LC3NewLocations
import com.priveren.ddcs.lillycloud.models.environment.LocationsPostFullSuccessResponse
import com.priveren.ddcs.lillycloud.models.environment.LocationsPostPartialSuccessResponse
import com.priveren.ddcs.lillycloud.models.externaldata.ExternalDataPostFullSuccessResponse
import com.priveren.ddcs.lillycloud.models.externaldata.ExternalDataPostPartialSuccessResponse
import com.priveren.ddcs.lillycloud.models.externaldata.LC3ExternalData
import com.priveren.ddcs.lillycloud.models.externaldata.LC3ExternalDataResponse
import com.priveren.ddcs.lillycloud.models.externaldata.LC3ExternalDataResults
import com.priveren.ddcs.lillycloud.models.externaldata.LC3ExternalDataToUpdateArray
import com.priveren.ddcs.lillycloud.models.externaldata.LC3NewActivityDataArray
import com.priveren.ddcs.lillycloud.models.observations.LC3Observation
import com.priveren.ddcs.lillycloud.models.observations.LC3ObservationResponse
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Response
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Each Class token chooses the Moshi adapter for one generic slot. A null token turns conversion
 * off for that slot: most serializers then write null into the string field, while the
 * weather-data paths leave fields as they are.
 */
open class InternalLillyCloud<O, M, E, C, R, D, W>(
    val observationDetailsClass: Class<O>?,
    val medicationAdminInfoClass: Class<M>?,
    val medicalDeviceEventDetailsClass: Class<E>?,
    val appConfigurationClass: Class<C>?,
    val medicationRequestRecommendationOutputsClass: Class<R>?,
    val externalDataActivityDataClass: Class<D>?,
    val weatherDataClass: Class<W>?
) {
    /**
     * This single Moshi instance is shared by every conversion below and by the Retrofit
     * converter. Moshi consults factories in the order they are added, so LC3MoshiAdapter is tried
     * first and the reflective Kotlin factory is the fallback.
     */
    private val moshi = Moshi.Builder()
        .add(LC3MoshiAdapter())
        .add(KotlinJsonAdapterFactory())
        .build()

    /**
     * Private single-item step used only by the update-array overload. It overwrites activityData
     * whether or not conversion happens: if the class or parsedActivityData is missing, the field
     * becomes null and any earlier string is lost.
     */
    private fun serializeDetails(lc3ExternalData: LC3ExternalData<D>?) {
        lc3ExternalData?.run {
            activityData = externalDataActivityDataClass?.let { clazz ->
                parsedActivityData?.let { parsed ->
                    moshi.adapter(clazz).toJson(parsed)
                }
            }
        }
    }

    /**
     * Hands Retrofit the same moshi, so request and response bodies pass through LC3MoshiAdapter
     * just as the detail strings do.
     */
    protected fun buildJsonConverterFactory(): Converter.Factory {
        return MoshiConverterFactory.create(moshi)
    }

    /**
     * The list is rebuilt from scratch and always replaces activityData. For example, three parsed
     * items with a class set give three JSON strings in the same order. With a null class every
     * item is skipped, and a null parsed list also yields an empty list rather than keeping the
     * old value.
     */
    protected fun serializeDetails(lc3NewActivityDataArray: LC3NewActivityDataArray<D>) {
        val serializedArray = mutableListOf<String>()
        lc3NewActivityDataArray.parsedActivityData?.forEach {
            // The elvis return skips this item before add runs, so nothing is inserted for it.
            serializedArray.add(externalDataActivityDataClass?.let { clazz ->
                moshi.adapter(clazz).toJson(it)
            } ?: return@forEach)
        }
        lc3NewActivityDataArray.activityData = serializedArray
    }

    /**
     * Works in place and returns the same instance so callers can chain on it. Each item's parsed
     * value is replaced, and it becomes null when the string or the class is missing. Malformed
     * JSON makes Moshi throw, which leaves earlier items already parsed and later ones untouched.
     */
    protected fun deserializeDetails(externalDataResults: LC3ExternalDataResults<D>): LC3ExternalDataResults<D> {
        with(externalDataResults) {
            // The list that onEach returns is discarded; the loop runs only for its side effect on
            // each item.
            results.onEach { item ->
                item.parsedActivityData =
                    item.activityData?.let { activityData ->
                        externalDataActivityDataClass?.let { clazz ->
                            moshi.adapter(clazz).fromJson(activityData)
                        }
                    }
            }
        }
        return externalDataResults
    }

    /**
     * Delegates each element to the private single-item overload; a null externalData list does
     * nothing.
     */
    protected fun serializeDetails(lc3ExternalDataToUpdateArray: LC3ExternalDataToUpdateArray<D>) {
        lc3ExternalDataToUpdateArray.externalData?.forEach {
            serializeDetails(it)
        }
    }

    /**
     * Unlike most serializers here, a null weatherDataClass or parsed value leaves each weatherData
     * string as it was.
     */
    protected fun serializeDetails(lc3NewLocations: LC3NewLocations<W>) {
        lc3NewLocations.locations.forEach { lc3NewEnvironmentLocation ->
            lc3NewEnvironmentLocation.weatherData = weatherDataClass?.let { clazz ->
                lc3NewEnvironmentLocation.parsedWeatherData?.let { parsed ->
                    moshi.adapter(clazz).toJson(parsed)
                }
            } ?: return@forEach
        }
    }

    /**
     * Returns the same instance it was given. A null results list leaves the response unchanged.
     */
    protected fun deserializeDetails(lc3GetLocationResponse: LC3GetLocationResponse<W>): LC3GetLocationResponse<W> {
        lc3GetLocationResponse.results?.forEach { lc3EnvironmentLocation ->
            // Locations without weather data keep their current parsed value
            val clazz = weatherDataClass ?: return@forEach
            val weatherData = lc3EnvironmentLocation.weatherData ?: return@forEach
            // A JSON literal null in the string yields null here, replacing any earlier parsed
            // value.
            lc3EnvironmentLocation.parsedWeatherData = moshi.adapter(clazz).fromJson(weatherData)
        }

        return lc3GetLocationResponse
    }

    /**
     * Walks every recommendation-input subtree that is present, then the outputs. Each method
     * reference resolves by parameter type to one of the private overloads below, so a new input
     * type needs its own overload here and in deserializeDetails.
     */
    protected fun serializeDetails(medicationRequest: LC3MedicationRequest<O, M, R>) {
        medicationRequest.supportingInformation?.recommendationInputs?.let { recommendationInputs ->
            recommendationInputs.autonomy?.let(this::serializeDetails)
            recommendationInputs.bolusCalculator?.let(this::serializeDetailsAndInfo)
            recommendationInputs.fixedDose?.let(this::serializeDetailsAndInfo)
            recommendationInputs.mealSizeCalculator?.let(this::serializeDetailsAndInfo)
            recommendationInputs.basalCalculator?.let(this::serializeDetailsAndInfo)
        }
        // Outputs are serialized even when recommendationInputs is null, because this only
        // requires supportingInformation.
        medicationRequest.supportingInformation?.let(this::serializeRecommendationOutputs)
    }

    /**
     * Mirror of the serializer above, visiting the same fields. A round trip only works if both
     * sides use matching class tokens for each slot.
     */
    protected fun deserializeDetails(medicationRequest: LC3MedicationRequest<O, M, R>) {
        medicationRequest.supportingInformation?.recommendationInputs?.let { recommendationInputs ->
            recommendationInputs.autonomy?.let(this::deserializeDetails)
            recommendationInputs.bolusCalculator?.let(this::deserializeDetailsAndInfo)
            recommendationInputs.fixedDose?.let(this::deserializeDetailsAndInfo)
            recommendationInputs.mealSizeCalculator?.let(this::deserializeDetailsAndInfo)
            recommendationInputs.basalCalculator?.let(this::deserializeDetailsAndInfo)
        }
        medicationRequest.supportingInformation?.let(this::deserializeRecommendationOutputs)
    }

    /**
     * Parses every request in place and returns the same response. A null results list passes
     * through unchanged.
     */
    protected fun withParsedDetails(response: LC3MedicationRequestResponse<O, M, R>): LC3MedicationRequestResponse<O, M, R> {
        response.results?.forEach(::deserializeDetails)
        return response
    }

    /**
     * Same in-place pattern, applied to each observation's details.
     */
    protected fun withParsedDetails(response: LC3ObservationResponse<O>): LC3ObservationResponse<O> {
        response.results?.forEach(::deserializeDetails)
        return response
    }

    /**
     * Declared nullable, but it always returns the argument it was given.
     */
    protected fun withParsedInfo(response: LC3MedicationAdministrationResponse<M>): LC3MedicationAdministrationResponse<M>? {
        response.results?.forEach(::deserializeInfo)
        return response
    }

    /**
     * A null configuration comes either from a 304 status or from a null appConfigurationClass,
     * and callers cannot tell these two cases apart from the result.
     */
    protected fun withParsedAppConfiguration(response: Response<ResponseBody>): LC3AppConfiguration<C>? {
        val lc3AppConfiguration = LC3AppConfiguration<C>()
        if (response.code() == 304) {
            lc3AppConfiguration.configuration = null
        } else {
            // Retrofit gives a null body for non-2xx codes, so those reach the adapter as an empty
            // string. OkHttp's string() reads the whole body and closes it, so the body can be
            // consumed only once.
            lc3AppConfiguration.configuration =
                appConfigurationClass?.let { clazz ->
                    moshi.adapter(clazz).fromJson(response.body()?.string() ?: "")
                }
        }
        return lc3AppConfiguration
    }

    /**
     * The status code picks which field is filled. For example, 200 sets fullSuccessResponse, 207
     * sets partialSuccessResponse, and any other code such as 201 or 400 returns the object as
     * constructed, with neither field set by this method.
     */
    protected fun withParsedLocationPostSuccess(response: Response<ResponseBody>): LC3EnvironmentLocationPostResponse {
        val lc3EnvironmentLocationPostResponse = LC3EnvironmentLocationPostResponse()
        if (response.code() == 200) {
            lc3EnvironmentLocationPostResponse.fullSuccessResponse =
                moshi.adapter(LocationsPostFullSuccessResponse::class.java)
                    .fromJson(response.body()?.string() ?: "")
        } else if (response.code() == 207) {
            lc3EnvironmentLocationPostResponse.partialSuccessResponse =
                moshi.adapter(LocationsPostPartialSuccessResponse::class.java)
                    .fromJson(response.body()?.string() ?: "")
        }

        return lc3EnvironmentLocationPostResponse
    }

    /**
     * Same code-to-field mapping as the location post, using the external-data response types.
     */
    protected fun withParsedExternalDataPostSuccess(response: Response<ResponseBody>): LC3ExternalDataResponse {
        val lc3ExternalDataResponse = LC3ExternalDataResponse()

        if (response.code() == 200) {
            lc3ExternalDataResponse.fullSuccessResponse =
                moshi.adapter(ExternalDataPostFullSuccessResponse::class.java)
                    .fromJson(response.body()?.string() ?: "")
        } else if (response.code() == 207) {
            lc3ExternalDataResponse.partialSuccessResponse =
                moshi.adapter(ExternalDataPostPartialSuccessResponse::class.java)
                    .fromJson(response.body()?.string() ?: "")
        }

        return lc3ExternalDataResponse
    }

    /**
     * A 204 sets the flag without reading the body. A 207 reuses the post partial-success type.
     * Any other code, 200 included, returns the default object.
     */
    protected fun withParsedExternalDataPutSuccess(response: Response<ResponseBody>): LC3ExternalDataResponse {
        val lc3ExternalDataResponse = LC3ExternalDataResponse()

        if (response.code() == 204) {
            lc3ExternalDataResponse.updateSuccess = true
        } else if (response.code() == 207) {
            lc3ExternalDataResponse.partialSuccessResponse =
                moshi.adapter(ExternalDataPostPartialSuccessResponse::class.java)
                    .fromJson(response.body()?.string() ?: "")
        }

        return lc3ExternalDataResponse
    }

    /**
     * Overwrites supportingInformation every time: it becomes null when either the parsed value or
     * medicationAdminInfoClass is missing.
     */
    protected fun serializeInfo(medicationAdministration: LC3MedicationAdministration<M>?) {
        medicationAdministration?.run {
            supportingInformation =
                parsedSupportingInformation?.let { supportingInfo ->
                    medicationAdminInfoClass?.let { clazz ->
                        moshi.adapter(clazz).toJson(supportingInfo)
                    }
                }
        }
    }

    /**
     * Applies the same rule to each element of the batch; a null request or a null list does
     * nothing.
     */
    protected fun serializeInfoBatch(medicationAdministrations: LC3MedicationAdministrationBatchRequest<M>?) {
        medicationAdministrations?.medicationAdministrations?.forEach { medicationAdministration ->
            medicationAdministration.run {
                supportingInformation =
                    parsedSupportingInformation?.let { supportingInfo ->
                        medicationAdminInfoClass?.let { clazz ->
                            moshi.adapter(clazz).toJson(supportingInfo)
                        }
                    }
            }
        }
    }

    /**
     * Update-model counterpart with the same overwrite-to-null rule.
     */
    protected fun serializeInfo(medicationAdministration: LC3MedicationAdministrationUpdate<M>?) {
        medicationAdministration?.run {
            supportingInformation =
                parsedSupportingInformation?.let { supportingInfo ->
                    medicationAdminInfoClass?.let { clazz ->
                        moshi.adapter(clazz).toJson(supportingInfo)
                    }
                }
        }
    }

    /**
     * Details become null unless both parsedDetails and medicalDeviceEventDetailsClass are
     * present.
     */
    protected fun serializeDetails(event: LC3MedicalDeviceEvent<E>?) {
        event?.run {
            details = parsedDetails?.let { details ->
                medicalDeviceEventDetailsClass?.let { clazz ->
                    moshi.adapter(clazz).toJson(details)
                }
            }
        }
    }

    /**
     * Same rule using observationDetailsClass. It is the shared endpoint for all the observation
     * fields in the recommendation inputs.
     */
    protected fun serializeDetails(observation: LC3Observation<O>?) {
        observation?.run {
            details = parsedDetails?.let { details ->
                observationDetailsClass?.let { clazz ->
                    moshi.adapter(clazz).toJson(details)
                }
            }
        }
    }

    /**
     * Reached only through the method reference in the medication-request walker. The two fields
     * are converted independently.
     */
    private fun serializeDetails(inputs: LC3AutonomyInputs<O>?) {
        inputs?.let {
            it.preMealBg?.let(this::serializeDetails)
            it.meal?.let(this::serializeDetails)
        }
    }

    /**
     * Converts single observations, then lists. Each field goes to whichever overload matches its
     * declared type.
     */
    private fun serializeDetailsAndInfo(inputs: LC3BolusDoseInputs<O, M>?) {
        inputs?.let {
            it.currentBg?.let(this::serializeDetails)
            it.intakeManual?.let(this::serializeDetails)
            it.meal?.let(this::serializeDetails)
            it.lastDeliveredBoluses?.forEach(this::serializeInfo)
            it.adjustmentFactors?.forEach(this::serializeDetails)
        }
    }

    /**
     * Same as the bolus walker but without intakeManual.
     */
    private fun serializeDetailsAndInfo(inputs: LC3FixedDoseInputs<O, M>?) {
        inputs?.let {
            it.currentBg?.let(this::serializeDetails)
            it.meal?.let(this::serializeDetails)
            it.lastDeliveredBoluses?.forEach(this::serializeInfo)
            it.adjustmentFactors?.forEach(this::serializeDetails)
        }
    }

    /**
     * Identical field set to the fixed-dose walker, for a different input type.
     */
    private fun serializeDetailsAndInfo(inputs: LC3MealSizeDoseInputs<O, M>?) {
        inputs?.let {
            it.currentBg?.let(this::serializeDetails)
            it.meal?.let(this::serializeDetails)
            it.lastDeliveredBoluses?.forEach(this::serializeInfo)
            it.adjustmentFactors?.forEach(this::serializeDetails)
        }
    }

    /**
     * Mixes both kinds of conversion: dose lists go through serializeInfo and glucose fields
     * through the observation overload.
     */
    private fun serializeDetailsAndInfo(inputs: LC3BasalDoseInputs<O, M>?) {
        inputs?.let {
            it.lowestFastingBloodGlucose?.let(this::serializeDetails)
            it.lowestHypoBloodGlucose?.let(this::serializeDetails)
            it.insulinDoses?.forEach(this::serializeInfo)
            it.medianDoses?.forEach(this::serializeInfo)
            it.bloodGlucoseReadings?.forEach(this::serializeDetails)
        }
    }

    /**
     * Protected, so it can also be called on its own. It overwrites recommendationOutputs, setting
     * it to null when the parsed outputs or the class token are missing.
     */
    protected fun serializeRecommendationOutputs(supportingInformation: LC3SupportingInformation<O, M, R>) {
        supportingInformation.recommendationOutputs = supportingInformation.run {
            parsedRecommendationOutputs?.let {
                medicationRequestRecommendationOutputsClass?.let { clazz ->
                    moshi.adapter(clazz).toJson(it)
                }
            }
        }
    }

    /**
     * Inverse of serializeInfo. A null string or class gives a null parsed value, which discards
     * the earlier one.
     */
    protected fun deserializeInfo(medicationAdministration: LC3MedicationAdministration<M>?) {
        medicationAdministration?.run {
            parsedSupportingInformation =
                supportingInformation?.let {
                    medicationAdminInfoClass?.let { clazz ->
                        moshi.adapter(clazz).fromJson(it)
                    }
                }
        }
    }

    /**
     * Same inverse rule for the update model.
     */
    protected fun deserializeInfo(medicationAdministration: LC3MedicationAdministrationUpdate<M>?) {
        medicationAdministration?.run {
            parsedSupportingInformation =
                supportingInformation?.let {
                    medicationAdminInfoClass?.let { clazz ->
                        moshi.adapter(clazz).fromJson(it)
                    }
                }
        }
    }

    /**
     * Parsed details are replaced from the details string, or set to null when either the string
     * or the class is missing.
     */
    protected fun deserializeDetails(event: LC3MedicalDeviceEvent<E>?) {
        event?.run {
            parsedDetails =
                details?.let {
                    medicalDeviceEventDetailsClass?.let { clazz ->
                        moshi.adapter(clazz).fromJson(it)
                    }
                }
        }
    }

    /**
     * Used for responses and for every observation nested in recommendation inputs.
     */
    protected fun deserializeDetails(observation: LC3Observation<O>?) {
        observation?.run {
            parsedDetails =
                details?.let {
                    observationDetailsClass?.let { clazz ->
                        moshi.adapter(clazz).fromJson(it)
                    }
                }
        }
    }

    /**
     * Private counterpart of the autonomy serializer, reached only from the medication-request
     * deserializer.
     */
    private fun deserializeDetails(inputs: LC3AutonomyInputs<O>?) {
        inputs?.let {
            it.preMealBg?.let(this::deserializeDetails)
            it.meal?.let(this::deserializeDetails)
        }
    }

    /**
     * Visits the same fields in the same order as the bolus serializer.
     */
    private fun deserializeDetailsAndInfo(inputs: LC3BolusDoseInputs<O, M>?) {
        inputs?.let {
            it.currentBg?.let(this::deserializeDetails)
            it.intakeManual?.let(this::deserializeDetails)
            it.meal?.let(this::deserializeDetails)
            it.lastDeliveredBoluses?.forEach(this::deserializeInfo)
            it.adjustmentFactors?.forEach(this::deserializeDetails)
        }
    }

    /**
     * Fixed-dose counterpart of the deserializer, without intakeManual.
     */
    private fun deserializeDetailsAndInfo(inputs: LC3FixedDoseInputs<O, M>?) {
        inputs?.let {
            it.currentBg?.let(this::deserializeDetails)
            it.meal?.let(this::deserializeDetails)
            it.lastDeliveredBoluses?.forEach(this::deserializeInfo)
            it.adjustmentFactors?.forEach(this::deserializeDetails)
        }
    }

    /**
     * Meal-size counterpart, with the same fields as the fixed-dose walker.
     */
    private fun deserializeDetailsAndInfo(inputs: LC3MealSizeDoseInputs<O, M>?) {
        inputs?.let {
            it.currentBg?.let(this::deserializeDetails)
            it.meal?.let(this::deserializeDetails)
            it.lastDeliveredBoluses?.forEach(this::deserializeInfo)
            it.adjustmentFactors?.forEach(this::deserializeDetails)
        }
    }

    /**
     * Basal counterpart: dose lists use deserializeInfo and glucose fields use the observation
     * overload.
     */
    private fun deserializeDetailsAndInfo(inputs: LC3BasalDoseInputs<O, M>?) {
        inputs?.let {
            it.lowestFastingBloodGlucose?.let(this::deserializeDetails)
            it.lowestHypoBloodGlucose?.let(this::deserializeDetails)
            it.insulinDoses?.forEach(this::deserializeInfo)
            it.medianDoses?.forEach(this::deserializeInfo)
            it.bloodGlucoseReadings?.forEach(this::deserializeDetails)
        }
    }

    /**
     * Private, unlike its serializer, so it is reached only through deserializeDetails for a
     * medication request.
     */
    private fun deserializeRecommendationOutputs(supportingInformation: LC3SupportingInformation<O, M, R>) {
        // The value is read once into a local, and that same string is the one passed to fromJson.
        val recommendationOutputs = supportingInformation.recommendationOutputs
        supportingInformation.parsedRecommendationOutputs =
            recommendationOutputs?.let {
                medicationRequestRecommendationOutputsClass?.let { clazz ->
                    moshi.adapter(clazz).fromJson(recommendationOutputs)
                }
            }
    }
}
