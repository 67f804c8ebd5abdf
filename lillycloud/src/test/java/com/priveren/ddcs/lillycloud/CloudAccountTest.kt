/*
 * Drives the client end to end against a test server that CloudTestBase supplies; every test signs
 * up first. Results come through call and errors through failure, and the assertions check both
 * what the client returns and the server state it leaves behind: tokens, sent mail, stored
 * accounts and the primary instance id. Several tests change server state directly, by expiring
 * tokens, publishing configuration or adding codes, to push the client into branches it can't
 * reach through its own calls.
 */
package com.priveren.ddcs.lillycloud

import com.priveren.ddcs.lillycloud.enums.Sort
import com.priveren.ddcs.lillycloud.models.LCError
import com.priveren.ddcs.lillycloud.models.LCErrorDomain
import com.priveren.ddcs.lillycloud.models.appsettings.LC3AppSettingsUpdate
import com.priveren.ddcs.lillycloud.models.user.LC3PasswordReset
import com.priveren.ddcs.lillycloud.models.user.LC3UserEvent
import com.priveren.ddcs.lillycloud.models.user.LC3UserEventsRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.Instant
import java.time.LocalDate

/** Jobs 1-5: signing in and out, the user, user events, the application and the device. */
@RunWith(RobolectricTestRunner::class)
class CloudAccountTest : CloudTestBase() {

    @Test
    fun signsInRenewsExpiredTokensAndSignsOut() {
        // signUp's token must already sit in the auth store. Logging in again must replace it with
        // a different one.
        val jwt = signUp().jwt
        assertEquals(jwt, LillyCloud.authStore.lc3AuthToken)
        assertTrue(call("log in", cloud.login(email, password.toCharArray())))
        assertNotEquals(jwt, LillyCloud.authStore.lc3AuthToken)

        // Only the LC3 token has expired, yet getUser still has to return the user, so the client
        // is expected to obtain a new LC3 token by itself.
        server.expireLc3Tokens()
        assertEquals(email, call("user after the LC3 token expired", cloud.getUser()).email)
        server.expireLc3Tokens()
        server.expireAccessTokens()
        // Both tokens are expired now. The old Okta access token is kept so the assertion below
        // can prove it was replaced, not reused.
        val oldAccess = LillyCloud.authStore.oktaAccessToken
        assertEquals(email, call("user after both tokens expired", cloud.getUser()).email)
        assertNotEquals(oldAccess, LillyCloud.authStore.oktaAccessToken)

        assertTrue(call("log out", cloud.logout()))
        assertNull(LillyCloud.authStore.lc3AuthToken)
        // Logging out must empty both the local LC3 token and the server's token sets.
        assertTrue(server.lc3Tokens.isEmpty() && server.accessTokens.isEmpty())

        // A wrong password fails in the Okta domain with status 401, not in the LC3 domain.
        val refused = failure("wrong password", cloud.login(email, "not-it".toCharArray())) as LCError
        assertEquals(LCErrorDomain.Okta, refused.lcErrorDomain)
        assertEquals(401, refused.statusCode)
    }

    @Test
    fun keepsTheUsersProfile() {
        signUp()
        // Only some fields are given and the rest are null; the family name asserted below is the
        // one set at sign-up, so those nulls must leave it alone.
        assertTrue(call("update profile", cloud.updateProfile("Patricia", null, null, "+15550199", LocalDate.of(1981, 1, 2), null)))
        val user = call("get user", cloud.getUser())
        assertEquals("Patricia", user.name.given)
        assertEquals("Doe", user.name.family)
        assertEquals("+15550199", user.phoneNumber)
        assertEquals(LocalDate.of(1981, 1, 2), user.birthDate)

        assertTrue(call("reset password", cloud.resetPassword(LC3PasswordReset(email, "example"))))
        assertTrue(call("resend verification", cloud.resendVerificationEmail(email)))
        // List equality also checks order, so the reset mail is expected before the verification
        // mail.
        assertEquals(listOf("password-reset", "verification"), server.accountOf(email)!!.sentMail)
        assertTrue(failure("reset for a stranger", cloud.resetPassword(LC3PasswordReset("nobody@example.com", "example"))) is LCError)

        // Deleting the profile removes the server account, so signing in afterwards must fail.
        assertTrue(call("delete profile", cloud.deleteCurrentlyLoggedInUserProfile()))
        assertNull(server.accountOf(email))
        assertTrue(failure("sign in after deletion", cloud.login(email, password.toCharArray())) is LCError)
    }

    @Test
    fun logsUserEventsAndFindsThemByFilter() {
        signUp()
        val opened = LC3UserEvent("app", mapOf("screen" to "home"), Instant.parse("2026-12-01T08:00:00Z"), "opened")
        // The single-event overload returns the new event's id, which the update below uses.
        val id = call("create event", cloud.createUserEvent(opened))
        val batch = call("create events", cloud.createUserEvent(LC3UserEventsRequest(listOf(
            LC3UserEvent("app", mapOf("screen" to "log"), Instant.parse("2026-12-02T08:00:00Z"), "opened"),
            LC3UserEvent("dose", mapOf("units" to "4"), Instant.parse("2026-12-03T08:00:00Z"), "logged")))))
        // Each batch entry reports its own status, 201 for both.
        assertEquals(listOf(201, 201), batch.userEvents.map { it.statusCode })

        // The update passes only eventValues. The event below still sorts as the older "opened"
        // event, so its type and time must survive.
        assertTrue(call("update event", cloud.updateUserEvent(id, LC3UserEvent(eventValues = mapOf("screen" to "settings")))))
        val opens = call("opened events", cloud.getUserEvents(eventType = "opened", orderBy = "eventTime", sort = Sort.DESC)).results
        // Two "opened" events exist. Sorted descending by eventTime, the later "log" event comes
        // first, then the updated earlier one, now showing "settings".
        assertEquals(listOf("log", "settings"), opens.map { it.eventValues!!.getValue("screen") })
        assertEquals("instance-1", opens[1].appInstanceId)
        // Two of the three events fall on or after the start time. The type set alone can't tell
        // two events from more, hence the size check.
        val late = call("events since Dec 2", cloud.getUserEvents(startEventTime = "2026-12-02T00:00:00Z")).results
        assertEquals(setOf("opened", "logged"), late.map { it.eventType }.toSet())
        assertEquals(2, late.size)
        // Updating an unknown id must fail with an LCError.
        assertTrue(failure("update a missing event", cloud.updateUserEvent("missing", opened)) is LCError)
    }

    @Test
    fun readsConfigurationSettingsProvidersAndCodes() {
        signUp()
        val published = Instant.parse("2026-12-10T00:00:00Z")
        server.publishConfiguration("2", "US", "en-US", """{"theme":"dark","maxDose":60}""", published)
        // With no last-seen time, the published JSON comes back parsed into AppConfig.
        assertEquals(AppConfig("dark", 60), call("configuration", cloud.getAppConfiguration("2", "US", "en-US", null)).configuration)
        // Passing the publish time as the last-seen time yields a null configuration, meaning
        // nothing newer exists.
        assertNull(call("unchanged configuration", cloud.getAppConfiguration("2", "US", "en-US", published)).configuration)

        // A new account starts with an empty settings map, not null.
        assertEquals(emptyMap<String, String>(), call("no settings", cloud.getAppSettings()).settings)
        assertTrue(call("update settings", cloud.updateAppSettings(LC3AppSettingsUpdate().apply { settings = mapOf("units" to "mg/dL") })))
        assertEquals(mapOf("units" to "mg/dL"), call("settings", cloud.getAppSettings()).settings)

        server.identityProviders.add(mutableMapOf("id" to "p1", "name" to "Okta", "systemId" to "okta", "isDisabled" to false))
        server.identityProviders.add(mutableMapOf("id" to "p2", "name" to "Other", "systemId" to "other", "isDisabled" to true))
        // p2 differs from p1 in both systemId and isDisabled, so this shows only that one of the
        // two keeps it out.
        assertEquals(listOf("p1"), call("providers", cloud.getIdentityProviders(null, null, "okta", null)).results.map { it.id })

        server.activationCodes.add("CODE-1")
        assertTrue(call("redeem", cloud.redeemActivationCode("CODE-1")))
        // A code can be redeemed once; the second attempt fails with status 409.
        assertEquals(409, (failure("redeem again", cloud.redeemActivationCode("CODE-1")) as LCError).statusCode)
    }

    @Test
    fun marksThisInstallationAsThePrimaryDevice() {
        signUp()
        assertFalse(call("check before", cloud.checkIfPrimaryDevice()).primary)
        assertTrue(call("set primary", cloud.setPrimaryDevice()))
        assertTrue(call("check after", cloud.checkIfPrimaryDevice()).primary)
        // Changing only the server's primary instance id turns the check false, so the check
        // compares that id with this installation's.
        server.accountOf(email)!!.primaryInstanceId = "another-phone"
        assertFalse(call("check after another phone took over", cloud.checkIfPrimaryDevice()).primary)
    }
}
