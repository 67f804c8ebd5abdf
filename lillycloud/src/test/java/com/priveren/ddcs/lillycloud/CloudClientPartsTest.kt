/*
 * Tests the client's parts without a server, all under Robolectric's application context: the
 * builder's required settings, the password validator, the conversion of HTTP errors into parsed
 * errors, the three token stores and the internet-availability check. Most cases feed in a crafted
 * input and assert the exact output. Several use assertSame where the code must hand back a given
 * object itself.
 */
package com.priveren.ddcs.lillycloud

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.priveren.ddcs.lillycloud.models.LCError
import com.priveren.ddcs.lillycloud.models.LCErrorDomain
import com.priveren.ddcs.standin.AndroidHost
import okhttp3.MediaType
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowNetworkCapabilities
import retrofit2.HttpException
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
class CloudClientPartsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun builderMakesTheClientFromTheAppsSettings() {
        // Building with all three base URLs succeeds and, in this test environment, leaves the
        // unencrypted store in place.
        val cloud = appSettings("http://127.0.0.1:18080/", "http://127.0.0.1:18081/", "http://127.0.0.1:18082").build()
        assertNotNull(cloud)
        assertTrue(LillyCloud.authStore is AuthStore.Unencrypted)

        // With nothing set, build fails first on the missing context.
        val noContext = LillyCloudBuilder(Map::class.java, Map::class.java, Map::class.java, Map::class.java)
        assertEquals("missing context", assertThrows(IllegalStateException::class.java) { noContext.build() }.message)
        // Context, LC3 base URL and certificate array are given, so the next missing value
        // reported is the Mulesoft base URL.
        val noMulesoft = LillyCloudBuilder(Map::class.java, Map::class.java, Map::class.java, Map::class.java)
            .context(app).lc3BaseUrl("http://127.0.0.1:18080/").lc3CertificateShaArray(arrayOf())
        assertEquals("missing mulesoftBaseUrl", assertThrows(IllegalStateException::class.java) { noMulesoft.build() }.message)
    }

    @Test
    fun passwordsAreCheckedAgainstTheShippedRules() {
        val validator = PasswordValidator(app)
        // Each call returns the numbers of the rules broken, or an empty list when all pass. Lists
        // compare in order, so the validator's ordering is part of what is expected.
        assertEquals(emptyList<Int>(), validator.validatePassword("Tr0ub4dor&3".toCharArray()))
        assertEquals(listOf(1, 3), validator.validatePassword("zq".toCharArray()))
        assertEquals(listOf(5), validator.validatePassword("Password1".toCharArray()))
        assertEquals(listOf(3, 6), validator.validatePassword("cdefghij".toCharArray()))
        assertEquals(listOf(4), validator.validatePassword("my secret 9".toCharArray()))
    }

    /**
     * Wraps a status and a JSON-typed body in the HttpException that Retrofit raises for error
     * responses.
     */
    private fun httpError(status: Int, body: String) =
        HttpException(Response.error<Any>(status, ResponseBody.create(MediaType.get("application/json"), body)))

    @Test
    fun errorAnswersBecomeParsedErrors() {
        // For an LC3-shaped body, the parsed code comes from errorCode rather than the 401 status,
        // while the LCError keeps the status and the detail reason.
        val lc3 = ParsedErrorBuilder().build(httpError(401,
            """{"statusCode":401,"errorCode":10009,"message":"unknown user","details":{"reasonCode":"U1","reasonMessage":"no such user"}}"""))
        assertTrue(lc3.isLCError)
        assertEquals(10009, lc3.code)
        val lcError = lc3.exception as LCError
        assertEquals(LCErrorDomain.LC3, lcError.lcErrorDomain)
        assertEquals(401, lcError.statusCode)
        assertEquals("no such user", lcError.lC3ErrorDetails?.reasonMessage)

        // A Mulesoft-shaped body nests its fields under error and gives the status as text. That
        // text becomes code 404, and details becomes the message.
        val mulesoft = ParsedErrorBuilder().build(httpError(404,
            """{"error":{"status":"404","title":"Not Found","code":"E404","details":"No enrollment"}}"""))
        assertEquals(404, mulesoft.code)
        assertEquals(LCErrorDomain.Mulesoft, (mulesoft.exception as LCError).lcErrorDomain)
        assertEquals("No enrollment", (mulesoft.exception as LCError).message)

        // A body that matches neither shape is not an LC error. The code falls back to the HTTP
        // status, and the exception is the very object passed in.
        val plain = httpError(502, "<html>bad gateway</html>")
        val parsed = ParsedErrorBuilder().build(plain)
        assertFalse(parsed.isLCError)
        assertEquals(502, parsed.code)
        assertSame(plain, parsed.exception)
    }

    /**
     * Sets both tokens, reads them back, then clears them; the same steps run against each kind of
     * store.
     */
    private fun keepsAndClears(store: AuthStore) {
        store.oktaAccessToken = "okta-1"
        store.lc3AuthToken = "lc3-1"
        assertEquals("okta-1", store.oktaAccessToken)
        assertEquals("lc3-1", store.lc3AuthToken)
        store.clearCredentials()
        assertNull(store.oktaAccessToken)
        assertNull(store.lc3AuthToken)
    }

    @Test
    fun authStoreKeepsAndClearsTheTokens() {
        keepsAndClears(AuthStore.init(app).also { assertTrue(it is AuthStore.Unencrypted) })
        // Without a context, init returns the shared InMemory object.
        keepsAndClears(AuthStore.init(null).also { assertSame(AuthStore.InMemory, it) })

        // Installing the crypto host and setting a build fingerprint are the two steps this test
        // relies on to make init return the encrypted store.
        AndroidHost.installCrypto()
        ShadowBuild.setFingerprint("phone")
        val encrypted = AuthStore.init(app)
        assertTrue(encrypted is AuthStore.Encrypted)
        encrypted.lc3AuthToken = "lc3-secret"
        // Reads the raw shared preferences named LillyCloudStore; the token must not appear there
        // as plain text.
        val stored = app.getSharedPreferences("LillyCloudStore", Context.MODE_PRIVATE).all.toString()
        assertFalse(stored.contains("lc3-secret"))
        keepsAndClears(encrypted)
    }

    @Test
    fun internetIsAvailableOnlyOverWifiOrCellularWhenTheProbeAnswers() {
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Gives the active network new capabilities with the given transport, or with none when
        // type is null.
        fun transport(type: Int?) {
            val capabilities = ShadowNetworkCapabilities.newInstance()
            type?.let { shadowOf(capabilities).addTransportType(it) }
            shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        }
        transport(null)
        assertFalse(NetworkHelper.isInternetAvailable(app))
        // Ethernet counts as unavailable; only Wi-Fi and cellular pass, checked through both the
        // helper and the Context extension.
        transport(NetworkCapabilities.TRANSPORT_ETHERNET)
        assertFalse(app.isInternetAvailable())
        transport(NetworkCapabilities.TRANSPORT_WIFI)
        assertTrue(NetworkHelper.isInternetAvailable(app))
        transport(NetworkCapabilities.TRANSPORT_CELLULAR)
        assertTrue(app.isInternetAvailable())
    }
}
