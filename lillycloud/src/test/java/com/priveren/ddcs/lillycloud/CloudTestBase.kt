package com.priveren.ddcs.lillycloud

import com.priveren.ddcs.lillycloud.models.user.LC3User
import com.priveren.ddcs.standin.AndroidHost
import com.priveren.ddcs.standin.cloud.CloudServer
import io.reactivex.Observable
import org.junit.After
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import java.time.LocalDate

/** The app's own classes: observation details (O), administration information (M), configuration (C), outputs (R). */
data class Reading(val meter: String, val fasting: Boolean)
data class DoseInfo(val pen: String, val primed: Boolean)
data class AppConfig(val theme: String, val maxDose: Int)
data class Advice(val units: Double, val reason: String)

/** An app's settings, as it hands them to the builder, with the cloud's addresses. */
fun appSettings(lc3Url: String, mulesoftUrl: String, signInUrl: String) =
    LillyCloudBuilder(Reading::class.java, DoseInfo::class.java, AppConfig::class.java, Advice::class.java)
        .context(RuntimeEnvironment.getApplication())
        .lc3BaseUrl(lc3Url).mulesoftBaseUrl(mulesoftUrl)
        .lc3CertificateShaArray(arrayOf("sha256/AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA="))
        .oktaClientId("client").oktaRedirectUri("app:/callback").oktaEndSessionRedirectUri("app:/logout")
        .oktaScopes(arrayOf("openid", "offline_access")).oktaDiscoveryUri(signInUrl)
        .appName("Example").appVersion("1.0").appInstanceId("instance-1").appDevice("mobile")
        .appDeviceOS("Android").appDeviceOSVersion("15").appDeviceManufacturer("robolectric")
        .appDeviceScreenDensity("xhdpi").identityProvider("okta").locale("en-US").workflow("example")

/** Starts a cloud stand-in for each test and builds the client the way an app does, pointed at it. */
abstract class CloudTestBase {
    protected val server = CloudServer().start()
    protected lateinit var cloud: LillyCloud<Reading, DoseInfo, AppConfig, Advice>
    protected val email = "pat.${System.nanoTime()}@example.com"
    protected val password = "Tr0ub4dor&3"

    @Before
    fun buildClient() {
        cloud = appSettings(server.lc3Url, server.mulesoftUrl, server.signInUrl).build()
    }

    @After
    fun stopServer() = server.stop()

    /** Runs the call and gives its first answer. */
    protected fun <T : Any> call(what: String, answer: Observable<T>): T = AndroidHost.await(what, answer.firstOrError())

    protected fun failure(what: String, answer: Observable<*>): Throwable =
        runCatching { call(what, answer) }.exceptionOrNull() ?: throw AssertionError("$what succeeded")

    protected fun signUp() = call("register and log in",
        cloud.registerAndLoginUser(LC3User(email, "+15550100", "Pat", "Doe", LocalDate.of(1980, 5, 17), password.toCharArray(), "en-US")))
}
