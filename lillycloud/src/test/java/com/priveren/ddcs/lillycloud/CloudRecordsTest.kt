/*
 * Exercises the client's record calls against the server started for each test: each test signs up
 * a fresh user, then creates, updates and reads back one kind of record through call, which waits
 * for the first answer of each Observable. Create calls hand back ids that later update and get
 * calls take, so the steps within a test must run in the order written. The helpers reading and
 * dose build observations and administrations that carry the test's own Reading and DoseInfo
 * classes, so the assertions also check that these parsed app objects survive the round trip.
 * Listings are checked for which records they hide, how they are ordered and how they filter.
 */
package com.priveren.ddcs.lillycloud

import com.priveren.ddcs.lillycloud.enums.LC3CassieConsentType
import com.priveren.ddcs.lillycloud.enums.LC3ConditionClinicalStatusCode
import com.priveren.ddcs.lillycloud.enums.LC3DosageLogType
import com.priveren.ddcs.lillycloud.enums.LC3MedicationAdministrationStatus
import com.priveren.ddcs.lillycloud.enums.LC3MedicationStatementStatus
import com.priveren.ddcs.lillycloud.enums.LC3ReminderType
import com.priveren.ddcs.lillycloud.enums.OrderBy
import com.priveren.ddcs.lillycloud.enums.Sort
import com.priveren.ddcs.lillycloud.models.LC3Code
import com.priveren.ddcs.lillycloud.models.LC3Identifier
import com.priveren.ddcs.lillycloud.models.cassieconsent.LC3CassieConsent
import com.priveren.ddcs.lillycloud.models.cassieconsent.LC3CassieConsentsPost
import com.priveren.ddcs.lillycloud.models.conditions.LC3Condition
import com.priveren.ddcs.lillycloud.models.conditions.LC3ConditionClinicalStatus
import com.priveren.ddcs.lillycloud.models.conditions.LC3ConditionClinicalStatusCoding
import com.priveren.ddcs.lillycloud.models.lc3fhir.LC3FHIRCodableConcept
import com.priveren.ddcs.lillycloud.models.medicationStatement.LC3MedicationStatement
import com.priveren.ddcs.lillycloud.models.medicationStatement.LC3MedicationStatementUpdate
import com.priveren.ddcs.lillycloud.models.medicationStatement.LC3PostMedicationStatementsRequest
import com.priveren.ddcs.lillycloud.models.medicationadministration.LC3MedicationAdministration
import com.priveren.ddcs.lillycloud.models.medicationadministration.LC3MedicationAdministrationBatchRequest
import com.priveren.ddcs.lillycloud.models.medicationadministration.LC3MedicationAdministrationUpdate
import com.priveren.ddcs.lillycloud.models.medicationprofiles.LC3MedicationDosageProfileRequest
import com.priveren.ddcs.lillycloud.models.medicationprofiles.LC3MedicationDosageProfileUpdate
import com.priveren.ddcs.lillycloud.models.medicationprofiles.LC3MedicationRefillProfileRequest
import com.priveren.ddcs.lillycloud.models.medicationprofiles.LC3MedicationRefillProfileUpdate
import com.priveren.ddcs.lillycloud.models.medicationrequests.LC3MedicationRequest
import com.priveren.ddcs.lillycloud.models.observations.LC3Coding
import com.priveren.ddcs.lillycloud.models.observations.LC3Observation
import com.priveren.ddcs.lillycloud.models.supportinginformation.LC3BolusDoseInputs
import com.priveren.ddcs.lillycloud.models.supportinginformation.LC3RecommendationInputs
import com.priveren.ddcs.lillycloud.models.supportinginformation.LC3SupportingInformation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.Instant

/** Jobs 7-13: the health records a user keeps in the cloud. */
@RunWith(RobolectricTestRunner::class)
class CloudRecordsTest : CloudTestBase() {
    /**
     * The two codings differ only in their code; reading sets Reading.fasting to true exactly when
     * it is given fasting, so a coding filter on the server and a predicate on parsed details can
     * be checked against each other.
     */
    private val fasting = LC3Coding("http://loinc.org", "41604-0")
    private val unmarked = LC3Coding("http://loinc.org", "2339-0")

    /**
     * The same instant goes into both effectiveDateTime and issued. A logbook identifier is
     * attached only when entry is given; createObservations reports each stored item by that
     * identifier, so batch results can be matched to their inputs, as with entry-2 and entry-3
     * below.
     */
    private fun reading(at: String, coding: LC3Coding, meter: String, entry: String? = null) = LC3Observation(
        code = LC3Code(coding), effectiveDateTime = Instant.parse(at), effectiveTimeOffsetMinutes = 60, issued = Instant.parse(at),
        identifiers = entry?.let { listOf(LC3Identifier(system = "logbook", value = it)) }, parsedDetails = Reading(meter, coding == fasting))

    /**
     * Every dose built here is COMPLETED and has primed set to true; a test that needs another
     * value passes it through an update, as the first test does with primed false.
     */
    private fun dose(at: String, pen: String) = LC3MedicationAdministration(effectiveDateTime = Instant.parse(at),
        status = LC3MedicationAdministrationStatus.COMPLETED, parsedSupportingInformation = DoseInfo(pen, true))

    @Test
    fun logsMedicationAdministrationsWithTheAppsInformation() {
        signUp()
        // The id of this first dose is kept for the update below, which marks it deleted.
        val id = call("create dose", cloud.createMedicationAdministration(dose("2026-12-01T08:00:00Z", "pen-1")))
        val batch = call("create doses", cloud.createMedicationAdministration(LC3MedicationAdministrationBatchRequest(listOf(
            dose("2026-12-02T08:00:00Z", "pen-2"), dose("2026-12-03T08:00:00Z", "pen-3")))))
        // Each batch item reports its own status code, and 201 for both means both doses were
        // created.
        assertEquals(listOf(201, 201), batch.medicationAdministrations.map { it.statusCode })

        // The update sets only userDeleted and new supporting information, so the dose keeps its
        // COMPLETED status, as the last assertion checks.
        assertTrue(call("update dose", cloud.updateMedicationAdministration(id, LC3MedicationAdministrationUpdate(
            userDeleted = true, parsedSupportingInformation = DoseInfo("pen-1", false)))))
        // With no includeDeleted, the deleted pen-1 dose is left out, and the other two come back
        // with pen-3 before pen-2, the reverse of both their creation order and their dates.
        val listed = call("doses", cloud.getMedicationAdministrations(filter = null)).results!!
        assertEquals(listOf("pen-3", "pen-2"), listed.map { it.parsedSupportingInformation!!.pen })
        // includeDeleted brings pen-1 back, and the predicate then keeps only records flagged
        // userDeleted, which leaves exactly the updated dose with primed false.
        val all = call("doses with deleted", cloud.getMedicationAdministrations(includeDeleted = true, filter = { it.userDeleted == true })).results!!
        assertEquals(listOf(DoseInfo("pen-1", false)), all.map { it.parsedSupportingInformation })
        assertEquals(LC3MedicationAdministrationStatus.COMPLETED, all.single().status)
    }

    @Test
    fun keepsCassieConsents() {
        signUp()
        assertTrue(call("create consents", cloud.createCassieConsents(LC3CassieConsentsPost(listOf(
            LC3CassieConsent(LC3CassieConsentType.EMAIL_MARKETING, "1", active = false),
            LC3CassieConsent(LC3CassieConsentType.PHONE_GENERALINFO, "2", active = true))))))
        // Posting a consent whose type already exists replaces it instead of adding another:
        // afterwards there are still two consents, EMAIL_MARKETING carries version 3, and
        // PHONE_GENERALINFO keeps its active flag.
        assertTrue(call("change consent", cloud.createCassieConsents(LC3CassieConsentsPost(listOf(
            LC3CassieConsent(LC3CassieConsentType.EMAIL_MARKETING, "3", active = true))))))
        val consents = call("consents", cloud.getCassieConsents()).associateBy { it.type }
        assertEquals(2, consents.size)
        assertEquals("3", consents.getValue(LC3CassieConsentType.EMAIL_MARKETING).version)
        assertEquals(true, consents.getValue(LC3CassieConsentType.PHONE_GENERALINFO).active)
    }

    @Test
    fun keepsMedicationStatements() {
        signUp()
        val insulin = LC3FHIRCodableConcept(listOf(LC3Coding("rxnorm", "insulin")))
        // Only this first statement carries a medication concept; it is the one later updated to
        // STOPPED and fetched by id.
        val id = call("create statement", cloud.createMedicationStatement(LC3MedicationStatement(
            status = LC3MedicationStatementStatus.ACTIVE, medicationCodeableConcept = insulin, dateAsserted = Instant.parse("2026-11-01T00:00:00Z"))))
        val batch = call("create statements", cloud.createMedicationStatement(LC3PostMedicationStatementsRequest(listOf(
            LC3MedicationStatement(status = LC3MedicationStatementStatus.INTENDED, dateAsserted = Instant.parse("2026-11-03T00:00:00Z")),
            LC3MedicationStatement(status = LC3MedicationStatementStatus.ACTIVE, dateAsserted = Instant.parse("2026-11-02T00:00:00Z"))))))
        // A batch item counts as created only when it has status 201 and a result with an id.
        assertEquals(2, batch.medicationStatements.count { it.statusCode == 201 && it.result?.id != null })

        // The update names only a status, yet the fetch by id below still finds the insulin
        // concept, so fields left out of the update are kept.
        assertTrue(call("update statement", cloud.updateMedicationStatement(id, LC3MedicationStatementUpdate(LC3MedicationStatementStatus.STOPPED))))
        // Sorted by dateAsserted descending, the order is 11-03 INTENDED, 11-02 ACTIVE, then the
        // 11-01 statement that is now STOPPED; creation order would give a different list.
        val byDate = call("statements by date", cloud.getMedicationStatements(orderBy = OrderBy.DATE_ASSERTED, sort = Sort.DESC)).results
        assertEquals(listOf(LC3MedicationStatementStatus.INTENDED, LC3MedicationStatementStatus.ACTIVE, LC3MedicationStatementStatus.STOPPED),
            byDate.map { it.status })
        val one = call("statement by id", cloud.getMedicationStatements(id = id)).results.single()
        assertEquals(insulin, one.medicationCodeableConcept)
    }

    @Test
    fun keepsDosageAndRefillProfiles() {
        signUp()
        val dosage = call("create dosage", cloud.createMedicationProfileDosage(LC3MedicationDosageProfileRequest(
            reminderType = LC3ReminderType.PUSH, reminderTime = "08:00", dosageLogType = LC3DosageLogType.AUTO_INJECTOR)))
        val refill = call("create refill", cloud.createMedicationProfileRefill(LC3MedicationRefillProfileRequest(
            reminderType = LC3ReminderType.TEXT, refillDuration = 30, refillDurationUnit = "days")))
        // Both updates take the ids returned by the creates. The dosage update changes only
        // reminderTime, from 08:00 to 21:00, and the dosageLogType assertion below shows that the
        // rest is kept.
        assertTrue(call("update dosage", cloud.updateMedicationProfilesDosage(dosage, LC3MedicationDosageProfileUpdate(reminderTime = "21:00"))))
        // Marking the refill userDeleted hides it from the default listing, but a listing with
        // includeDeleted still shows it with its refillDuration of 30 unchanged.
        assertTrue(call("update refill", cloud.updateMedicationProfilesRefill(refill, LC3MedicationRefillProfileUpdate(userDeleted = true))))

        val dosages = call("dosages", cloud.getMedicationProfileDosages()).results
        assertEquals(listOf("21:00"), dosages.map { it.reminderTime })
        assertEquals(LC3DosageLogType.AUTO_INJECTOR, dosages.single().dosageLogType)
        assertEquals(emptyList<Any>(), call("refills", cloud.getMedicationProfileRefills()).results)
        assertEquals(30, call("refills with deleted", cloud.getMedicationProfileRefills(includeDeleted = true)).results.single().refillDuration)
    }

    @Test
    fun keepsConditions() {
        signUp()
        // Local helper that wraps one status code in the nested clinical status structure the
        // condition model takes.
        fun status(code: LC3ConditionClinicalStatusCode) = LC3ConditionClinicalStatus(listOf(LC3ConditionClinicalStatusCoding(code = code)))
        val id = call("create condition", cloud.createCondition(LC3Condition(clinicalStatus = status(LC3ConditionClinicalStatusCode.ACTIVE),
            code = LC3FHIRCodableConcept(text = "type 2 diabetes"), recordedDate = Instant.parse("2026-10-01T00:00:00Z"))))
        // This condition has no clinical status and a recordedDate in 2020.
        call("create older condition", cloud.createCondition(LC3Condition(code = LC3FHIRCodableConcept(text = "asthma"),
            recordedDate = Instant.parse("2020-10-01T00:00:00Z"))))
        // The update carries only a clinical status, moving ACTIVE to REMISSION; the code text is
        // kept, as the read-back shows.
        assertTrue(call("update condition", cloud.updateCondition(id, LC3Condition(clinicalStatus = status(LC3ConditionClinicalStatusCode.REMISSION)))))

        // Both conditions are created during the test run, yet a start of 2026-01-01 returns only
        // the 2026 one, so the 2020 asthma record is left out by its recordedDate.
        val recent = call("recent conditions", cloud.getConditions(startCreatedAt = Instant.parse("2026-01-01T00:00:00Z"))).results!!
        assertEquals("type 2 diabetes", recent.single().code!!.text)
        assertEquals(LC3ConditionClinicalStatusCode.REMISSION, recent.single().clinicalStatus!!.coding!!.single().code)
    }

    @Test
    fun storesFindsAndUpdatesObservations() {
        signUp()
        // Created alone, this fasting reading has no entry identifier; its id is kept for the
        // single update further down.
        val id = call("create reading", cloud.createObservation(reading("2026-12-01T07:00:00Z", fasting, "meter-1")))
        val batch = call("create readings", cloud.createObservations(listOf(
            reading("2026-12-01T12:00:00Z", unmarked, "meter-1", "entry-2"), reading("2026-12-02T07:00:00Z", fasting, "meter-2", "entry-3"))))
        // Batch ids come back in input order, each paired with the identifier given to reading.
        assertEquals(listOf("entry-2", "entry-3"), batch.ids.map { it.identifier.value })

        val tooMany = List(101) { reading("2026-12-03T07:00:00Z", fasting, "meter-1") }
        // 101 is one over the limit. The whole batch is refused with this message, and the account
        // still holds only the 3 readings made before, so nothing from the refused batch is
        // stored.
        assertEquals("can only accept up to 100 observations", failure("101 readings", cloud.createObservations(tooMany)).message)
        assertEquals(3, server.accountOf(email)!!.records.getValue("observations").size)

        // The server-side coding filter keeps the two fasting readings, meter-1 from 12-01 and
        // then meter-2 from 12-02; no predicate is passed.
        val fastingOnly = call("fasting readings", cloud.getObservations(coding = listOf(fasting), filter = null)).results!!
        assertEquals(listOf("meter-1", "meter-2"), fastingOnly.map { it.parsedDetails!!.meter })
        // A predicate over parsed details picks the one reading whose Reading.fasting is false,
        // and its coding list is exactly the unmarked coding.
        assertEquals(listOf(unmarked), call("by predicate", cloud.getObservations(filter = { !it.parsedDetails!!.fasting })).results!!.map { it.code.coding })

        // Replaces the first reading's meter with meter-9, addressed by its id.
        assertTrue(call("update reading", cloud.updateObservation(id, reading("2026-12-01T07:00:00Z", fasting, "meter-9"))))
        val second = batch.ids[1].id
        // Each update carries its target id: second points at the entry-3 reading, and missing
        // points at no record.
        val result = call("update readings", cloud.updateObservations(listOf(
            reading("2026-12-02T07:00:00Z", fasting, "meter-8").apply { this.id = second },
            reading("2026-12-02T07:00:00Z", fasting, "meter-7").apply { this.id = "missing" })))
        // The batch update does not fail as a whole; the known id lands in ids and the unknown one
        // in errors.
        assertEquals(listOf(second), result.ids!!.map { it.id })
        assertEquals(listOf("missing"), result.errors!!.map { it.id })
        // The fasting readings now show meter-9 and meter-8, so both the single update and the
        // successful batch item were stored.
        assertEquals(listOf("meter-9", "meter-8"),
            call("after updates", cloud.getObservations(coding = listOf(fasting), filter = null)).results!!.map { it.parsedDetails!!.meter })
    }

    @Test
    fun storesMedicationRequestsWithTheirRecommendation() {
        signUp()
        // The recommendation inputs nest a full observation and a full administration, so their
        // parsed Reading and DoseInfo must round-trip inside the request too.
        val inputs = LC3BolusDoseInputs(currentBg = reading("2026-12-01T07:00:00Z", fasting, "meter-1"),
            lastDeliveredBoluses = listOf(dose("2026-12-01T06:00:00Z", "pen-1")))
        val request = LC3MedicationRequest<Reading, DoseInfo, Advice>(authoredOn = Instant.parse("2026-12-01T07:01:00Z"),
            supportingInformation = LC3SupportingInformation(LC3RecommendationInputs(bolusCalculator = inputs),
                parsedRecommendationOutputs = Advice(4.5, "breakfast")))
        call("create request", cloud.createMedicationRequest(request))
        // This later request has no supporting information and is dated after the end bound used
        // below.
        call("create later request", cloud.createMedicationRequest(LC3MedicationRequest(authoredOn = Instant.parse("2026-12-05T07:00:00Z"))))

        // An end of 2026-12-02 with no start leaves only the 12-01 request, so single succeeds and
        // the nested data can be read back.
        val found = call("requests", cloud.getMedicationRequests(startTimeAuthoredOn = null, endTimeAuthoredOn = "2026-12-02T00:00:00Z",
            limit = 10, page = 1)).results!!.single().supportingInformation!!
        assertEquals(Advice(4.5, "breakfast"), found.parsedRecommendationOutputs)
        val bolus = found.recommendationInputs!!.bolusCalculator!!
        assertEquals(Reading("meter-1", true), bolus.currentBg!!.parsedDetails)
        assertEquals(DoseInfo("pen-1", true), bolus.lastDeliveredBoluses!!.single().parsedSupportingInformation)
        // With 2 requests and a limit of 1, page 3 lies past the end, so the list is empty and
        // firstOrNull gives null.
        assertNull(call("second page", cloud.getMedicationRequests(limit = 1, page = 3)).results!!.firstOrNull())
    }
}
