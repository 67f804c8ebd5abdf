/*
 * Fetches and creates medication requests through LCMedicationRequestService, converting the typed
 * payloads nested in each request between their raw JSON string fields and their parsed fields.
 * Reads all go through the full getMedicationRequests, which the shorter overloads call with
 * pagination on and the unused filters null; each response then passes through withParsedDetails,
 * which walks every request with deserializeDetails. Writes run the mirror walk, serializeDetails,
 * on the caller's request before it is sent. Both walks change the model objects in place:
 * administration info and recommendation outputs use Moshi adapters built from the Class values,
 * while observation details go to the imported serializeDetails and deserializeDetails helpers
 * with observationDetailsClass.
 */
package com.priveren.ddcs.lillycloud.implementation

import androidx.annotation.VisibleForTesting
import com.priveren.ddcs.lillycloud.LC3Moshi
import com.priveren.ddcs.lillycloud.LCBase
import com.priveren.ddcs.lillycloud.LCMedicationRequests
import com.priveren.ddcs.lillycloud.LillyCloudImpl
import com.priveren.ddcs.lillycloud.models.medicationadministration.LC3MedicationAdministration
import com.priveren.ddcs.lillycloud.models.medicationrequests.LC3MedicationRequest
import com.priveren.ddcs.lillycloud.models.medicationrequests.LC3MedicationRequestResponse
import com.priveren.ddcs.lillycloud.models.supportinginformation.LC3AutonomyInputs
import com.priveren.ddcs.lillycloud.models.supportinginformation.LC3BasalDoseInputs
import com.priveren.ddcs.lillycloud.models.supportinginformation.LC3BolusDoseInputs
import com.priveren.ddcs.lillycloud.models.supportinginformation.LC3FixedDoseInputs
import com.priveren.ddcs.lillycloud.models.supportinginformation.LC3MealSizeDoseInputs
import com.priveren.ddcs.lillycloud.models.supportinginformation.LC3SupportingInformation
import com.priveren.ddcs.lillycloud.services.medicationrequests.LCMedicationRequestService
import com.priveren.ddcs.lillycloud.retryObservableHandler
import com.priveren.ddcs.lillycloud.serializeDetails
import com.priveren.ddcs.lillycloud.deserializeDetails
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

/**
 * O, M and R are the parsed types behind observationDetailsClass, medicationAdminInfoClass and
 * medicationRequestRecommendationOutputsClass, as the walks below use them. When
 * medicationAdminInfoClass or medicationRequestRecommendationOutputsClass is null, each conversion
 * of that payload sets its target field to null in either direction. Every LCBase member is
 * delegated to baseImpl.
 */
class LCMedicationRequestsImpl<O, M, R>(
    private val observationDetailsClass: Class<O>?,
    private val medicationAdminInfoClass: Class<M>?,
    private val medicationRequestRecommendationOutputsClass: Class<R>?,
    private val baseImpl: LCBaseImpl
) : LCMedicationRequests<O, M, R>, LCBase by baseImpl {

    // ---------------------------------------------------------------------------
    // PUBLIC
    // ---------------------------------------------------------------------------

    override fun getMedicationRequests(
        limit: Int?,
        page: Int?
    ) = getMedicationRequests(
        limit = limit,
        page = page,
        pagination = true,
        startTimeAuthoredOn = null,
        endTimeAuthoredOn = null,
        sourceClientInstanceId = null,
        sourceEntityId = null,
        sourceClientApplication = null
    )

    /**
     * Filters by source and keeps pagination on, with no authored-time window.
     */
    override fun getMedicationRequests(
        limit: Int?,
        page: Int?,
        sourceClientInstanceId: String?,
        sourceEntityId: String?,
        sourceClientApplication: String?
    ) = getMedicationRequests(
        limit = limit,
        page = page,
        pagination = true,
        startTimeAuthoredOn = null,
        endTimeAuthoredOn = null,
        sourceClientInstanceId = sourceClientInstanceId,
        sourceEntityId = sourceEntityId,
        sourceClientApplication = sourceClientApplication
    )

    /**
     * Limits results to an authored-time window and keeps pagination on, with no source filters.
     */
    override fun getMedicationRequests(
        limit: Int?,
        page: Int?,
        startTimeAuthoredOn: String?,
        endTimeAuthoredOn: String?
    ) = getMedicationRequests(
        limit = limit,
        page = page,
        pagination = true,
        startTimeAuthoredOn = startTimeAuthoredOn,
        endTimeAuthoredOn = endTimeAuthoredOn,
        sourceClientInstanceId = null,
        sourceEntityId = null,
        sourceClientApplication = null
    )

    /**
     * The other overloads call this one; only a direct call can turn pagination off.
     */
    override fun getMedicationRequests(
        limit: Int?,
        page: Int?,
        pagination: Boolean?,
        startTimeAuthoredOn: String?,
        endTimeAuthoredOn: String?,
        sourceClientInstanceId: String?,
        sourceEntityId: String?,
        sourceClientApplication: String?
    ): Observable<LC3MedicationRequestResponse<O, M, R>> {
        // Results are always sorted by authoredOn with SORT_DESC, so callers choose filters but
        // never the order. The response is cast unchecked to the caller's O, M and R because
        // generic types are erased at runtime, and each page is then parsed in place. An adapter
        // throw during that parse becomes a stream error that retryWhen hands to
        // retryObservableHandler like a network error, and any retry resubscribes the whole chain,
        // so both the call and the parse repeat on the io scheduler.
        return LCMedicationRequestService.instance.getMedicationRequests(
            limit, page, pagination, startTimeAuthoredOn, endTimeAuthoredOn, "authoredOn", LillyCloudImpl.SORT_DESC,
            sourceClientInstanceId,
            sourceEntityId,
            sourceClientApplication
        )
            .map { @Suppress("UNCHECKED_CAST") withParsedDetails(it as LC3MedicationRequestResponse<O, M, R>) }
            .subscribeOn(Schedulers.io())
            .retryWhen(retryObservableHandler())
    }

    /**
     * The caller's request object is changed: its parsed fields are written into their raw string
     * fields before sending, and it keeps those strings afterwards.
     */
    override fun createMedicationRequest(medicationRequest: LC3MedicationRequest<O, M, R>): Observable<String> {

        // This runs once, eagerly, when the method is called, not once per subscription or retry.
        // It must run before the request is sent, because the request object itself is the body.
        serializeDetails(medicationRequest)

        // Only the id of the created resource is emitted. It may be missing, and then the stream
        // completes without emitting.
        return LCMedicationRequestService.instance.createMedicationRequest(medicationRequest)
            .subscribeOn(Schedulers.io())
            .retryWhen(retryObservableHandler())
            .flatMap<String> { response -> response.id?.let { Observable.just(it) } ?: Observable.empty() }
    }

    // ---------------------------------------------------------------------------
    // INTERNAL
    // ---------------------------------------------------------------------------

    private fun serializeDetails(medicationRequest: LC3MedicationRequest<O, M, R>) {

        // The five input groups are visited only when recommendationInputs is present. Each helper
        // accepts a null group, so a request that has only a bolusCalculator converts just that
        // group.
        medicationRequest.supportingInformation?.let {
            if (it.recommendationInputs != null) {
                serializeDetails(it.recommendationInputs?.autonomy)
                serializeDetailsAndInfo(it.recommendationInputs?.bolusCalculator)
                serializeDetailsAndInfo(it.recommendationInputs?.fixedDose)
                serializeDetailsAndInfo(it.recommendationInputs?.mealSizeCalculator)
                serializeDetailsAndInfo(it.recommendationInputs?.basalCalculator)
            }
        }

        // Outputs are handled apart from inputs, so they are written even when
        // recommendationInputs is null.
        medicationRequest.supportingInformation?.let { serializeRecommendationOutputs(it) }
    }

    /**
     * Replaces supportingInformation with the JSON of parsedSupportingInformation. If either the
     * parsed value or medicationAdminInfoClass is null, the raw string becomes null rather than
     * keeping its old value, so without an info class it is always null after this runs.
     */
    private fun serializeInfo(medicationAdministration: LC3MedicationAdministration<M>?) {
        if (medicationAdministration != null) {
            medicationAdministration.supportingInformation = medicationAdministration.parsedSupportingInformation?.let {
                medicationAdminInfoClass?.let { info ->
                    LC3Moshi.instance.adapter(info).toJson(medicationAdministration.parsedSupportingInformation)
                }
            }
        }
    }

    /**
     * Autonomy inputs hold no administrations, only preMealBg and meal. Calls made on
     * observationDetailsClass go to the imported extension, while unqualified calls go to the
     * overloads in this class.
     */
    private fun serializeDetails(inputs: LC3AutonomyInputs<O>?) {
        if (inputs != null) {
            observationDetailsClass.serializeDetails(inputs.preMealBg)
            observationDetailsClass.serializeDetails(inputs.meal)
        }
    }

    /**
     * Only bolus inputs carry intakeManual. lastDeliveredBoluses are administrations and go
     * through serializeInfo, while adjustmentFactors are observations. Null lists are skipped and
     * empty lists do nothing.
     */
    private fun serializeDetailsAndInfo(inputs: LC3BolusDoseInputs<O, M>?) {
        if (inputs != null) {
            observationDetailsClass.serializeDetails(inputs.currentBg)
            observationDetailsClass.serializeDetails(inputs.intakeManual)
            observationDetailsClass.serializeDetails(inputs.meal)
            inputs.lastDeliveredBoluses?.forEach { serializeInfo(it) }
            inputs.adjustmentFactors?.forEach { observationDetailsClass.serializeDetails(it) }
        }
    }

    /**
     * Same steps as the bolus overload minus intakeManual. Each serialize overload has a
     * deserialize twin that walks the same fields; a field added to only one walk is either sent
     * but never parsed, or parsed but never written back.
     */
    private fun serializeDetailsAndInfo(inputs: LC3FixedDoseInputs<O, M>?) {
        if (inputs != null) {
            observationDetailsClass.serializeDetails(inputs.currentBg)
            observationDetailsClass.serializeDetails(inputs.meal)
            inputs.lastDeliveredBoluses?.forEach { serializeInfo(it) }
            inputs.adjustmentFactors?.forEach { observationDetailsClass.serializeDetails(it) }
        }
    }

    /**
     * Identical to the fixed-dose overload, field for field.
     */
    private fun serializeDetailsAndInfo(inputs: LC3MealSizeDoseInputs<O, M>?) {
        if (inputs != null) {
            observationDetailsClass.serializeDetails(inputs.currentBg)
            observationDetailsClass.serializeDetails(inputs.meal)
            inputs.lastDeliveredBoluses?.forEach { serializeInfo(it) }
            inputs.adjustmentFactors?.forEach { observationDetailsClass.serializeDetails(it) }
        }
    }

    /**
     * Basal inputs hold two administration lists, insulinDoses and medianDoses, both converted
     * with serializeInfo. bloodGlucoseReadings are observations, converted alongside the two
     * lowest-value observations.
     */
    private fun serializeDetailsAndInfo(inputs: LC3BasalDoseInputs<O, M>?) {
        if (inputs != null) {
            observationDetailsClass.serializeDetails(inputs.lowestFastingBloodGlucose)
            observationDetailsClass.serializeDetails(inputs.lowestHypoBloodGlucose)
            inputs.insulinDoses?.forEach { serializeInfo(it) }
            inputs.medianDoses?.forEach { serializeInfo(it) }
            inputs.bloodGlucoseReadings?.forEach { observationDetailsClass.serializeDetails(it) }
        }
    }

    /**
     * Overrides an interface member and is public only for tests. withParsedDetails calls it for
     * each fetched request; it fills the parsed fields from the raw strings and leaves those
     * strings as they are.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    public override fun deserializeDetails(medicationRequest: LC3MedicationRequest<O, M, R>) {

        // Visits the same five groups, in the same order, as serializeDetails, reading JSON
        // instead of writing it.
        medicationRequest.supportingInformation?.let {
            if (it.recommendationInputs != null) {
                deserializeDetails(it.recommendationInputs?.autonomy)
                deserializeDetailsAndInfo(it.recommendationInputs?.bolusCalculator)
                deserializeDetailsAndInfo(it.recommendationInputs?.fixedDose)
                deserializeDetailsAndInfo(it.recommendationInputs?.mealSizeCalculator)
                deserializeDetailsAndInfo(it.recommendationInputs?.basalCalculator)
            }
        }

        // As when writing, outputs are parsed even when recommendationInputs is null.
        medicationRequest.supportingInformation?.let { deserializeRecommendationOutputs(it) }
    }

    /**
     * Writes parsedRecommendationOutputs back as JSON. If either the parsed outputs or
     * medicationRequestRecommendationOutputsClass is null, recommendationOutputs becomes null.
     */
    private fun serializeRecommendationOutputs(supportingInformation: LC3SupportingInformation<O, M, R>) {
        supportingInformation.recommendationOutputs = supportingInformation.parsedRecommendationOutputs?.let {
            medicationRequestRecommendationOutputsClass?.let {
                    info -> LC3Moshi.instance.adapter(info).toJson(supportingInformation.parsedRecommendationOutputs)
            }
        }
    }

    /**
     * Parses every request on one page in place and returns the same response object, so
     * subscribers see the parsed fields on the objects the service built. A null results list
     * passes through unchanged, and an empty one does nothing.
     */
    private fun withParsedDetails(results: LC3MedicationRequestResponse<O, M, R>): LC3MedicationRequestResponse<O, M, R> {

        results.results?.let { medicationRequests ->
            for (medicationRequest in medicationRequests)
                deserializeDetails(medicationRequest)
        }

        return results
    }

    /**
     * Reads supportingInformation into parsedSupportingInformation. A null string or a null
     * medicationAdminInfoClass sets the parsed field to null. A string the adapter cannot read
     * makes fromJson throw, which stops the rest of the page's walk and reaches subscribers as a
     * stream error.
     */
    private fun deserializeInfo(medicationAdministration: LC3MedicationAdministration<M>?) {
        if (medicationAdministration != null) {
            medicationAdministration.parsedSupportingInformation =
                medicationAdministration.supportingInformation?.let {
                    medicationAdminInfoClass?.let { info ->
                        LC3Moshi.instance.adapter(info).fromJson(medicationAdministration.supportingInformation)
                    }
                }
        }
    }

    /**
     * Reads only preMealBg and meal, matching the autonomy serializer.
     */
    private fun deserializeDetails(inputs: LC3AutonomyInputs<O>?) {
        if (inputs != null) {
            observationDetailsClass.deserializeDetails(inputs.preMealBg)
            observationDetailsClass.deserializeDetails(inputs.meal)
        }
    }

    /**
     * Mirrors the bolus serializer, including intakeManual, which only this group has.
     */
    private fun deserializeDetailsAndInfo(inputs: LC3BolusDoseInputs<O, M>?) {
        if (inputs != null) {
            observationDetailsClass.deserializeDetails(inputs.currentBg)
            observationDetailsClass.deserializeDetails(inputs.intakeManual)
            observationDetailsClass.deserializeDetails(inputs.meal)
            inputs.lastDeliveredBoluses?.forEach { deserializeInfo(it) }
            inputs.adjustmentFactors?.forEach { observationDetailsClass.deserializeDetails(it) }
        }
    }

    private fun deserializeDetailsAndInfo(inputs: LC3FixedDoseInputs<O, M>?) {
        if (inputs != null) {
            observationDetailsClass.deserializeDetails(inputs.currentBg)
            observationDetailsClass.deserializeDetails(inputs.meal)
            inputs.lastDeliveredBoluses?.forEach { deserializeInfo(it) }
            inputs.adjustmentFactors?.forEach { observationDetailsClass.deserializeDetails(it) }
        }
    }

    private fun deserializeDetailsAndInfo(inputs: LC3MealSizeDoseInputs<O, M>?) {
        if (inputs != null) {
            observationDetailsClass.deserializeDetails(inputs.currentBg)
            observationDetailsClass.deserializeDetails(inputs.meal)
            inputs.lastDeliveredBoluses?.forEach { deserializeInfo(it) }
            inputs.adjustmentFactors?.forEach { observationDetailsClass.deserializeDetails(it) }
        }
    }

    /**
     * Mirrors the basal serializer: both dose lists become parsed administrations, and the
     * readings become parsed observations.
     */
    private fun deserializeDetailsAndInfo(inputs: LC3BasalDoseInputs<O, M>?) {
        if (inputs != null) {
            observationDetailsClass.deserializeDetails(inputs.lowestFastingBloodGlucose)
            observationDetailsClass.deserializeDetails(inputs.lowestHypoBloodGlucose)
            inputs.insulinDoses?.forEach { deserializeInfo(it) }
            inputs.medianDoses?.forEach { deserializeInfo(it) }
            inputs.bloodGlucoseReadings?.forEach { observationDetailsClass.deserializeDetails(it) }
        }
    }

    /**
     * Fills parsedRecommendationOutputs from recommendationOutputs. As in deserializeInfo, a null
     * string or null class clears the parsed field, and JSON the adapter cannot read throws out of
     * the stream's map step.
     */
    private fun deserializeRecommendationOutputs(supportingInformation: LC3SupportingInformation<O, M, R>) {
        supportingInformation.parsedRecommendationOutputs =
            supportingInformation.recommendationOutputs?.let {
                medicationRequestRecommendationOutputsClass?.let {
                        info -> LC3Moshi.instance.adapter(info).fromJson(supportingInformation.recommendationOutputs)
                }
            }
    }
}
