/*
 * Drives the patient support program calls in two families: the LC3 ones, which take LC3CSP and
 * LC3 request types, and the V2 ones, which take CSP types and report failures in
 * LCErrorDomain.Mulesoft. Envelope signing and HCP reports are covered as well. Each test signs up
 * first and then chains calls whose answers feed later ones, such as an envelope id into a
 * signing-url request or a report id into a download. Expected failures go through failure, which
 * turns a success into an AssertionError, and are cast to LCError to check their status codes.
 * Several tests check state kept per brand: addresses and savings cards found for one brand are
 * missing for another until created.
 */
package com.priveren.ddcs.lillycloud

import com.priveren.ddcs.lillycloud.enums.LC3CSPSavingsCard
import com.priveren.ddcs.lillycloud.models.HCP.HCPCreateReportRequest
import com.priveren.ddcs.lillycloud.models.LCError
import com.priveren.ddcs.lillycloud.models.LCErrorDomain
import com.priveren.ddcs.lillycloud.models.addressverification.LC3CSPAddressVerificationRequest
import com.priveren.ddcs.lillycloud.models.cspv1.LC3CSPAddress
import com.priveren.ddcs.lillycloud.models.cspv1.LC3CSPHipaaRequest
import com.priveren.ddcs.lillycloud.models.cspv1.LC3CaiDeviceDetailsRequest
import com.priveren.ddcs.lillycloud.models.cspv1.LC3DocumentInfo
import com.priveren.ddcs.lillycloud.models.cspv1.LC3SharpsOrder
import com.priveren.ddcs.lillycloud.models.enrollment.LC3CSPEnrollmentInfo
import com.priveren.ddcs.lillycloud.models.enrollment.LC3CSPEnrollmentRequest
import com.priveren.ddcs.lillycloud.models.enrollment.LC3CSPEnrollmentStatusRequest
import com.priveren.ddcs.lillycloud.models.enrollment.LC3CSPEnrollmentUpdate
import com.priveren.ddcs.lillycloud.models.enrollment.LC3CSPEnrollmentUpdateUserInfo
import com.priveren.ddcs.lillycloud.models.enrollment.LC3CSPEnrollmentUserInfo
import com.priveren.ddcs.lillycloud.models.injectiontraining.LC3CSPInjectionTrainingRequest
import com.priveren.ddcs.lillycloud.models.savingscard.LC3CSPSavingsCardRequest
import com.priveren.ddcs.lillycloud.models.v2.CSPAddress
import com.priveren.ddcs.lillycloud.models.v2.CSPBrandProgram
import com.priveren.ddcs.lillycloud.models.v2.addressverification.CSPAddressVerificationRequest
import com.priveren.ddcs.lillycloud.models.v2.docusign.CSPEnvelopeRequest
import com.priveren.ddcs.lillycloud.models.v2.docusign.CSPEnvelopeViewRecipientsRequest
import com.priveren.ddcs.lillycloud.models.v2.enrollment.CSPEnrollmentAddressRequest
import com.priveren.ddcs.lillycloud.models.v2.enrollment.CSPEnrollmentCaregiverInfo
import com.priveren.ddcs.lillycloud.models.v2.enrollment.CSPEnrollmentRequest
import com.priveren.ddcs.lillycloud.models.v2.enrollment.CSPEnrollmentUpdateRequest
import com.priveren.ddcs.lillycloud.models.v2.enrollment.CSPEnrollmentUpdateUserInfo
import com.priveren.ddcs.lillycloud.models.v2.enrollment.CSPEnrollmentUserInfo
import com.priveren.ddcs.lillycloud.models.v2.hipaaauthorization.CspHipaaAuthorizationRequest
import com.priveren.ddcs.lillycloud.models.v2.hipaaauthorization.CspHipaaCaregiverInfo
import com.priveren.ddcs.lillycloud.models.v2.hipaaauthorization.CspHipaaCopayCardRequest
import com.priveren.ddcs.lillycloud.models.v2.hipaaauthorization.CspHipaaDocumentInfo
import com.priveren.ddcs.lillycloud.models.v2.injectiontraining.CSPInjectionTrainingRequest
import com.priveren.ddcs.lillycloud.models.v2.savingscard.CspCreateSavingsCardRequest
import com.priveren.ddcs.lillycloud.models.v2.savingscard.SavingsCardAction
import com.priveren.ddcs.lillycloud.models.v2.sharpsorder.CSPSharpsOrderRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs 6 and 14-19: the patient support program on both servers, document signing and reports. */
@RunWith(RobolectricTestRunner::class)
class CloudSupportProgramTest : CloudTestBase() {
    /**
     * One brand string is shared by the enrollment, HIPAA, savings card and training calls, so the
     * server can tie them to the same program.
     */
    private val brand = "Olumiant US"
    /**
     * This LC3 address writes the state in lower case, while the verification answer later gives
     * it as IL.
     */
    private val home = LC3CSPAddress("1 main st", null, "Springfield", "il", "62701", "US")
    /**
     * The same address in the V2 model, with the state already in upper case.
     */
    private val homeV2 = CSPAddress("1 main st", null, "Springfield", "IL", "62701", "US")

    @Test
    fun enrollsThroughTheLc3SupportProgram() {
        signUp()
        val status = LC3CSPEnrollmentStatusRequest(LC3CSPEnrollmentInfo(brand))
        // Before enrolling, the status answer reports enrolled false and an update fails with 404,
        // so enrollment has to come first.
        assertEquals(false, call("status before", cloud.createCSPEnrollmentStatusRequest(status)).enrolled)
        assertEquals(404, (failure("update before enrolling", cloud.updateCSPEnrollmentRequest(LC3CSPEnrollmentUpdate(
            LC3CSPEnrollmentUpdateUserInfo("Pat", "Doe", "1980-05-17", address = home, phoneNumber = "5550100", email = email, brandProgram = brand)))) as LCError).statusCode)
        // Enrollment returns a registration id and flips the status check to enrolled true.
        val enrolled = call("enroll", cloud.createCSPEnrollmentRequest(LC3CSPEnrollmentRequest(LC3CSPEnrollmentUserInfo("Pat", "Doe", "1980-05-17",
            address = home, phoneNumber = "5550100", email = email, brandProgram = brand, programMMNNumber = "MMN1", programAffiliate = "none",
            isSharpDisposalRequested = true, isInjectionTrainingRequested = true, isSavingCardRequested = true, conditions = "RA"))))
        assertNotNull(enrolled.registrationId)
        assertEquals(true, call("status after", cloud.createCSPEnrollmentStatusRequest(status)).enrolled)
        // copy changes only street1, so the address read back after the update must equal moved
        // exactly.
        val moved = home.copy(street1 = "9 elm st")
        val updated = call("update enrollment", cloud.updateCSPEnrollmentRequest(LC3CSPEnrollmentUpdate(
            LC3CSPEnrollmentUpdateUserInfo("Pat", "Doe", "1980-05-17", address = moved, phoneNumber = "5550100", email = email, brandProgram = brand))))
        // The update's success sits nested in enrollmentSuccess, and a single status entry with
        // success true is expected.
        assertEquals(true, updated.enrollmentSuccess!!.value.status.single().success)
        assertEquals(moved, call("enrollment address", cloud.getCSPEnrollmentAddress()).address)

        // HIPAA authorization hands out a copay card for the brand, and a SEARCH for that brand
        // then finds the same card.
        val hipaa = call("hipaa", cloud.updateHIPAAAuthorization(LC3CSPHipaaRequest(LC3DocumentInfo("env-1", brand, true))))
        assertEquals(hipaa.copayCard, call("search card", cloud.createCSPSavingsCardRequest(LC3CSPSavingsCardRequest(brand, LC3CSPSavingsCard.SEARCH))).copayCard)
        // A SEARCH for a brand with no card fails with 404, and a CREATE for it then returns a
        // card, so cards are kept per brand.
        assertEquals(404, (failure("card of another brand", cloud.createCSPSavingsCardRequest(
            LC3CSPSavingsCardRequest("Abema US", LC3CSPSavingsCard.SEARCH))) as LCError).statusCode)
        assertNotNull(call("new card", cloud.createCSPSavingsCardRequest(LC3CSPSavingsCardRequest("Abema US", LC3CSPSavingsCard.CREATE))).copayCard)

        // Training answers with a plain message that names the brand.
        assertEquals("Injection training requested for $brand", call("training", cloud.createCSPInjectionTrainingRequest(LC3CSPInjectionTrainingRequest(brand))))
        val order = call("sharps", cloud.createSharpsOrderRequest(LC3SharpsOrder("Pat", "Doe", email, "5550100", home)))
        assertEquals(true, order.addressValid)
        val check = call("verify", cloud.createCSPAddressVerificationRequest(LC3CSPAddressVerificationRequest(home)))
        assertEquals("IL", check.suggestions!!.single().state)
        // A two-digit zip makes verification report success false instead of failing the call.
        assertFalse(call("verify bad zip", cloud.createCSPAddressVerificationRequest(LC3CSPAddressVerificationRequest(home.copy(zip = "62")))).success!!)
        // Asking twice for the same serial gives equal answers.
        val device = call("device details", cloud.retrieveCaiDeviceDetailsRequest(LC3CaiDeviceDetailsRequest("SN-1")))
        assertEquals(device, call("device details again", cloud.retrieveCaiDeviceDetailsRequest(LC3CaiDeviceDetailsRequest("SN-1"))))
    }

    /**
     * Builds a V2 HIPAA request for uid u1 and one brand, with an empty caregiver and the given
     * card, so tests vary only the card.
     */
    private fun hipaaV2(card: CspHipaaCopayCardRequest) = CspHipaaAuthorizationRequest(CspHipaaDocumentInfo(uid = "u1", envelopeId = "env-2",
        brandProgram = CSPBrandProgram.Olumiant_US, isSavingCardRequested = true, is18YrsOfAge = true, sessionId = "s1"), CspHipaaCaregiverInfo(), card)

    @Test
    fun authorizesHipaaAndKeepsSavingsCardsOnMulesoft() {
        signUp()
        // The card number sent with the authorization comes back on the answer, and a search by
        // the same brand and uid returns that card.
        val given = call("hipaa with a card", cloud.updateHIPAAAuthorizationV2(hipaaV2(CspHipaaCopayCardRequest("4000123", "G1"))))
        assertEquals("4000123", given.copayCard!!.copayCardNumber)
        val search = CspCreateSavingsCardRequest(CSPBrandProgram.Olumiant_US, "u1")
        assertEquals(given.copayCard, call("search", cloud.createCSPSavingsCardRequestV2(search, SavingsCardAction.search)).copayCard)

        val other = CspCreateSavingsCardRequest(CSPBrandProgram.Abema_US, "u1")
        // Another brand has no card yet; the error is checked for its domain and its 404 status
        // together, as a pair.
        val missing = failure("search before create", cloud.createCSPSavingsCardRequestV2(other, SavingsCardAction.search)) as LCError
        assertEquals(LCErrorDomain.Mulesoft to 404, missing.lcErrorDomain to missing.statusCode)
        // After the create, a search for that brand returns the created card.
        val created = call("create", cloud.createCSPSavingsCardRequestV2(other, SavingsCardAction.create)).copayCard
        assertEquals(created, call("search after create", cloud.createCSPSavingsCardRequestV2(other, SavingsCardAction.search)).copayCard)
    }

    @Test
    fun enrollsAndRequestsServicesOnMulesoft() {
        signUp()
        // The user asks for injection training but not a savings card or sharps disposal; uid u1
        // and the brand tie the later address and training calls to this enrollment.
        val user = CSPEnrollmentUserInfo("Pat", "Doe", "1980-05-17", address = homeV2, email = email, brandProgram = CSPBrandProgram.REYVOW_US,
            uid = "u1", isSharpDisposalRequested = false, isInjectionTrainingRequested = true, isSavingCardRequested = false,
            conditions = "migraine", is18YrsOfAge = true, isOngoingSupportRequested = true, sessionId = "s1")
        val enrolled = call("enroll", cloud.createCSPEnrollmentRequestV2(CSPEnrollmentRequest(user, CSPEnrollmentCaregiverInfo())))
        // The signing url embeds the envelope id that comes back with it.
        assertTrue(enrolled.signingUrl!!.contains(enrolled.envelopeId!!))
        val moved = homeV2.copy(street1 = "9 elm st")
        // The update names only the new address and the brand.
        assertEquals("Enrollment updated", call("update", cloud.updateCSPEnrollmentRequestV2(CSPEnrollmentUpdateRequest(
            CSPEnrollmentUpdateUserInfo(address = moved, brandProgram = CSPBrandProgram.REYVOW_US)))).message)
        // Addresses are stored per brand: the enrolled brand returns the moved address, and a
        // brand never enrolled fails with 404.
        assertEquals(moved, call("address", cloud.getCSPEnrollmentAddressV2(CSPEnrollmentAddressRequest("u1", brandProgram = CSPBrandProgram.REYVOW_US))).address)
        assertEquals(404, (failure("address elsewhere", cloud.getCSPEnrollmentAddressV2(
            CSPEnrollmentAddressRequest("u1", brandProgram = CSPBrandProgram.Abema_US))) as LCError).statusCode)

        // The message spells the brand with a space rather than as the enum name.
        assertEquals("Injection training requested for REYVOW US", call("training",
            cloud.createInjectionTrainingRequestV2(CSPInjectionTrainingRequest("u1", CSPBrandProgram.REYVOW_US, email))))
        val order = call("sharps", cloud.createSharpsOrderRequestV2(CSPSharpsOrderRequest("Pat", "Doe", email, "5550100", homeV2)))
        // A new sharps order reports shipping status Received.
        assertEquals("Received", order.shippingStatus)
        val check = call("verify", cloud.createCSPAddressVerificationRequestV2(CSPAddressVerificationRequest(homeV2, email)))
        // Verification suggests the street in upper case.
        assertEquals("1 MAIN ST", check.suggestions.single().street1)
    }

    @Test
    fun signsDocumentsThroughDocuSign() {
        signUp()
        // The envelope is created with client user id client-7, and the view request below must
        // repeat that id.
        val envelope = call("envelope", cloud.createCSPEnvelopeRequestV2(CSPEnvelopeRequest("sent", "Please sign", "b1",
            CSPBrandProgram.Abema_US, "1", "t1", email, "Pat Doe", "1", "client-7", "signer")))
        assertEquals("sent", envelope.status)
        val view = CSPEnvelopeViewRecipientsRequest(envelope.envelopeId, "email", email, "Pat Doe", CSPBrandProgram.Abema_US, "app://done", "client-7")
        // The signing url includes the envelope id and the returnUrl passed in the view request.
        val url = call("signing url", cloud.retrieveEnvelopeRecipientSigningUrlV2(view)).url
        assertTrue(url.contains(envelope.envelopeId) && url.contains("returnUrl=app://done"))
        // Changing only clientUserId makes the request fail with an LCError, so the client user id
        // must match the one the envelope was made with.
        assertTrue(failure("someone else's envelope", cloud.retrieveEnvelopeRecipientSigningUrlV2(view.copy(clientUserId = "x"))) is LCError)
    }

    @Test
    fun makesAndDownloadsReportsForTheHcp() {
        signUp()
        // The event id returned here shows up in the downloaded report.
        val eventId = call("event", cloud.createUserEvent(com.priveren.ddcs.lillycloud.models.user.LC3UserEvent("app", eventType = "opened")))
        // The create answers true, and the listing then holds one report that is already
        // completed.
        assertTrue(call("create report", cloud.createHCPReport(HCPCreateReportRequest("glucose", "2"))))
        val report = call("reports", cloud.getListOfHCPReport()).reports.single()
        assertEquals("glucose" to "completed", report.reportKey to report.status)
        // use closes the downloaded body once its text has been read.
        val text = call("download", cloud.getHCPReport(report.id)).use { it.string() }
        // The text starts with the two create arguments and the user's email, and it lists the
        // event as userEvents followed by its id.
        assertTrue(text.startsWith("glucose 2 for $email") && text.contains("userEvents,$eventId"))
        // An unknown report id makes call throw, and runCatching turns that into null; a success
        // would give a non-null value and fail assertNull.
        assertNull(runCatching { call("unknown report", cloud.getHCPReport("nope")) }.getOrNull())
    }
}
