/*
 * Runs a cloud session under Robolectric against local servers started by CloudServer, with
 * LillyCloudBuilder pointed at their URLs. A user is registered, signed in and read back. Three
 * glucose observations are then stored and read, with and without a filter, before the user signs
 * out. show waits for each call's first value and prints it, so the steps run strictly in order.
 * MeterReading is the app's details type. It is passed to the builder and stored in each
 * observation's parsedDetails, which is what the before-meal filter reads.
 */
package com.priveren.ddcs.examples

import com.priveren.ddcs.lillycloud.LillyCloudBuilder
import com.priveren.ddcs.lillycloud.models.LC3Code
import com.priveren.ddcs.lillycloud.models.observations.LC3Coding
import com.priveren.ddcs.lillycloud.models.observations.LC3Observation
import com.priveren.ddcs.lillycloud.models.user.LC3User
import com.priveren.ddcs.standin.AndroidHost
import com.priveren.ddcs.standin.cloud.CloudServer
import io.reactivex.Observable
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.time.Instant
import java.time.LocalDate

/** What the app keeps in an observation's details. */
data class MeterReading(val meter: String, val beforeMeal: Boolean)

/** Cloud: an app registers a user, signs in, stores and reads back blood glucose readings, and signs out. */
@RunWith(RobolectricTestRunner::class)
class CloudExample {
    /**
     * firstOrError keeps only the first emission and fails on an empty stream. describe chooses
     * what to print and defaults to the whole value, while the value itself is returned for
     * further use.
     */
    private fun <T : Any> show(what: String, call: Observable<T>, describe: (T) -> Any = { it }): T =
        AndroidHost.await(what, call.firstOrError()).also { println("[cloud] $what -> ${describe(it)}") }

    /**
     * Builds one glucose observation from an ISO-8601 instant, which serves as both the effective
     * and the issued time. beforeMeal goes into parsedDetails.
     */
    private fun reading(at: String, mgPerDl: Float, beforeMeal: Boolean) = LC3Observation(
        code = LC3Code(LC3Coding("http://loinc.org", "2339-0", "Glucose")), effectiveDateTime = Instant.parse(at),
        effectiveTimeOffsetMinutes = -300, issued = Instant.parse(at),
        valueQuantity = com.priveren.ddcs.lillycloud.models.supportinginformation.LC3Quantity(mgPerDl, "mg/dL", "http://unitsofmeasure.org", "mg/dL"),
        parsedDetails = MeterReading("meter-1", beforeMeal))

    @Test
    fun run() {
        val server = CloudServer().start()
        println("[cloud] stand-in servers: LC3 ${server.lc3Url}, Mulesoft ${server.mulesoftUrl}, sign-in ${server.signInUrl}")
        // The first class names the observation details type, which is why parsedDetails comes
        // back as MeterReading and the filter below can read beforeMeal.
        val cloud = LillyCloudBuilder(MeterReading::class.java, Map::class.java, Map::class.java, Map::class.java)
            .context(RuntimeEnvironment.getApplication())
            .lc3BaseUrl(server.lc3Url).mulesoftBaseUrl(server.mulesoftUrl).lc3CertificateShaArray(arrayOf())
            .oktaClientId("example-app").oktaRedirectUri("com.example.app:/callback").oktaEndSessionRedirectUri("com.example.app:/logout")
            .oktaScopes(arrayOf("openid", "profile", "offline_access")).oktaDiscoveryUri(server.signInUrl)
            .appName("Example").appVersion("1.0").appInstanceId("example-install").appDevice("phone").appDeviceOS("Android")
            .appDeviceOSVersion("15").appDeviceManufacturer("robolectric").appDeviceScreenDensity("xhdpi")
            .identityProvider("okta").locale("en-US").workflow("example")
            .build()

        val email = "pat@example.com"
        show("registerAndLoginUser($email)", cloud.registerAndLoginUser(
            LC3User(email, "+15550100", "Pat", "Doe", LocalDate.of(1980, 5, 17), "Tr0ub4dor&3".toCharArray(), "en-US"))) { "LC3 token ${it.jwt}" }
        // Signs in again with the same password used at registration.
        show("login($email)", cloud.login(email, "Tr0ub4dor&3".toCharArray()))
        show("getUser()", cloud.getUser()) { "${it.name.given} ${it.name.family} <${it.email}>, born ${it.birthDate}" }
        show("createObservation(fasting reading)", cloud.createObservation(reading("2026-12-17T07:00:00Z", 98f, true)))
        // Stores two readings in one call and prints the ids in the result.
        show("createObservations(two readings)", cloud.createObservations(listOf(
            reading("2026-12-17T12:30:00Z", 142f, false), reading("2026-12-17T18:00:00Z", 105f, true)))) { "ids ${it.ids.map { pair -> pair.id }}" }
        // results is read with !!, so a response without results fails the test instead of
        // printing nothing.
        show("getObservations()", cloud.getObservations(filter = null)) { "${it.meta?.totalCount} readings" }.results!!.forEach {
            println("[cloud]   ${it.effectiveDateTime} ${it.valueQuantity!!.value} ${it.valueQuantity!!.unit} ${it.parsedDetails}")
        }
        // The filter keeps readings whose details have beforeMeal set. Of the three stored above,
        // the 98 and 105 readings have it set and the 142 reading does not.
        show("getObservations(before meals)", cloud.getObservations(filter = { it.parsedDetails!!.beforeMeal })) { "${it.results?.size} readings" }.results!!.forEach {
            println("[cloud]   ${it.effectiveDateTime} ${it.valueQuantity!!.value} ${it.valueQuantity!!.unit}")
        }
        show("logout()", cloud.logout())
        // The server is stopped only after logout, so the sign-out call can still reach it.
        server.stop()
    }
}
