/*
 * Checks LillyAnalytics against the Adobe, Firebase and AppDynamics classes, which keep the calls
 * they receive. Before each test the recordings and the screen map are cleared, and a fresh
 * instance registers all three providers. AppEvent gives Adobe the lower-case name and Firebase
 * the same name with an fb_ prefix. Any other provider gets null, which keeps AppDynamics out of
 * events. The tests cover start-up keys, naming per provider with screen mapping, VERBOSE device
 * fields, saving and clearing the user id, and lifecycle states.
 */
package com.priveren.ddcs.lillyanalytics

import android.os.Build
import com.adobe.marketing.mobile.MobileCore
import com.appdynamics.eumagent.runtime.Instrumentation
import com.google.firebase.analytics.FirebaseAnalytics
import com.priveren.ddcs.lillyanalytics.lifecyclestates.LifecycleStates
import com.priveren.ddcs.lillyanalytics.loglevel.AnalyticsLogLevel
import com.priveren.ddcs.lillyanalytics.provider.AdobeAnalyticsProvider
import com.priveren.ddcs.lillyanalytics.provider.AppDynamicsProvider
import com.priveren.ddcs.lillyanalytics.provider.FirebaseProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** An app's events: Firebase gets its own names, AppDynamics none. */
private enum class AppEvent : EventType {
    HOME, DOSE_LOGGED;

    override fun name(provider: ProviderType): String? = when (provider) {
        is AdobeAnalyticsProvider -> name.lowercase()
        is FirebaseProvider -> "fb_" + name.lowercase()
        else -> null
    }

    /**
     * Adobe and Firebase get the same {units=4} map, which appears in both expected lists of
     * eventsReachEachProviderUnderItsName.
     */
    override fun parameters(provider: ProviderType): HashMap<String, Any>? =
        if (this == DOSE_LOGGED) hashMapOf("units" to 4) else null
}

@RunWith(RobolectricTestRunner::class)
class LillyAnalyticsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val firebase = FirebaseAnalytics.getInstance(app)
    private lateinit var analytics: LillyAnalytics<AppEvent>

    /**
     * The recordings and ScreenNames.screenMap are reached through classes rather than through
     * this test, so they are shared between tests. They are cleared first; otherwise earlier calls
     * would break the exact-list assertions.
     */
    @Before
    fun setUp() {
        MobileCore.received.clear()
        firebase.received.clear()
        Instrumentation.userData.clear()
        LillyAnalytics.ScreenNames.screenMap.clear()
        analytics = LillyAnalytics(app)
        analytics.register(AdobeAnalyticsProvider(app, "adobe-app-id"))
        analytics.register(FirebaseProvider(app))
        analytics.register(AppDynamicsProvider(app, "ad-key"))
    }

    @Test
    fun providersAreStartedWithTheirKeys() {
        // configureWithAppID is recorded with the id after a space, so the text after the first
        // space must be the key passed at registration.
        assertEquals("adobe-app-id", MobileCore.received.first { it.startsWith("configureWithAppID") }.substringAfter(' '))
        // Registering Adobe is expected to record exactly six registerExtension calls.
        assertEquals(6, MobileCore.received.count { it.startsWith("registerExtension") })
        assertEquals("ad-key", Instrumentation.started.appKey)
    }

    @Test
    fun eventsReachEachProviderUnderItsName() {
        analytics.registerScreenNames(hashMapOf("home" to "Home Page"))
        // Cleared after setup and registerScreenNames, so only the two log calls remain for the
        // exact comparison.
        MobileCore.received.clear()

        analytics.log(AppEvent.HOME)
        analytics.log(AppEvent.DOSE_LOGGED)

        // HOME matches the screen entry, so Adobe gets trackState with Home Page. DOSE_LOGGED has
        // no entry and goes as trackAction. Firebase gets logEvent for both, whatever the screen
        // map holds.
        assertEquals(listOf("trackState Home Page null", "trackAction dose_logged {units=4}"), MobileCore.received)
        assertEquals(listOf("logEvent fb_home null", "logEvent fb_dose_logged {units=4}"), firebase.received)
    }

    @Test
    fun verboseLevelAddsTheDevice() {
        analytics.logLevel = AnalyticsLogLevel.VERBOSE
        analytics.log(AppEvent.HOME)

        // single() fails unless Firebase recorded exactly one call, so VERBOSE must not add calls
        // of its own.
        val sent = firebase.received.single()
        // HOME's own parameters are null, so the whole map here comes from the VERBOSE level.
        assertTrue(sent, sent.startsWith("logEvent fb_home {API Level=${Build.VERSION.SDK_INT}, Device="))
        assertTrue(sent, sent.contains("Model=${Build.MODEL}") && sent.contains("Product=${Build.PRODUCT}"))
    }

    @Test
    fun userIdReachesEveryProviderAndIsSavedOnRequest() {
        analytics.setUser("user-1", true)
        assertEquals("user-1", analytics.retrieveUserId())
        assertTrue(MobileCore.received.contains("setVisitorIdentifier user-1"))
        assertEquals(listOf("setUserId user-1"), firebase.received)
        assertEquals("user-1", Instrumentation.userData["userId"])

        // With false the earlier saved id is kept, so retrieveUserId still returns user-1.
        analytics.setUser("user-2", false)
        assertEquals("user-1", analytics.retrieveUserId())

        // a later event pushes the saved id again before it is logged
        firebase.received.clear()
        analytics.log(AppEvent.HOME)
        // The expected list has two setUserId calls before the logEvent, and take(3) leaves any
        // later recordings unchecked.
        assertEquals(listOf("setUserId user-1", "setUserId user-1", "logEvent fb_home null"), firebase.received.take(3))

        // A blank id clears the saved one, yet AppDynamics still receives the blank string
        // unchanged.
        analytics.setUser(" ", true)
        assertNull(analytics.retrieveUserId())
        assertEquals(" ", Instrumentation.userData["userId"])
    }

    @Test
    fun lifecycleStatesReachAdobeAndFirebase() {
        MobileCore.received.clear()
        // For Adobe, ACTIVE becomes lifecycleStart with the extra map and BACKGROUND becomes
        // lifecyclePause. Firebase logs each state as an event named by the state in lower case.
        analytics.trackLifecycleState(LifecycleStates.ACTIVE, hashMapOf("screen" to "home"))
        analytics.trackLifecycleState(LifecycleStates.BACKGROUND, null)

        assertEquals(listOf("lifecycleStart {screen=home}", "lifecyclePause"), MobileCore.received)
        assertEquals(listOf("logEvent active {screen=home}", "logEvent background null"), firebase.received)
    }
}
