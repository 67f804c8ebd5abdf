/*
 * Runs an analytics session under Robolectric: three providers are registered on one
 * LillyAnalytics instance, a user is set, and two events are logged between an active and a
 * background lifecycle state. Afterwards the calls each provider received are printed.
 * ExampleEvent decides, per provider, which name and parameters go out. The log level switches to
 * VERBOSE between the two events, so only the second is sent with the device fields that level
 * adds.
 */
package com.priveren.ddcs.examples

import com.adobe.marketing.mobile.MobileCore
import com.appdynamics.eumagent.runtime.Instrumentation
import com.google.firebase.analytics.FirebaseAnalytics
import com.priveren.ddcs.lillyanalytics.EventType
import com.priveren.ddcs.lillyanalytics.LillyAnalytics
import com.priveren.ddcs.lillyanalytics.ProviderType
import com.priveren.ddcs.lillyanalytics.lifecyclestates.LifecycleStates
import com.priveren.ddcs.lillyanalytics.loglevel.AnalyticsLogLevel
import com.priveren.ddcs.lillyanalytics.provider.AdobeAnalyticsProvider
import com.priveren.ddcs.lillyanalytics.provider.AppDynamicsProvider
import com.priveren.ddcs.lillyanalytics.provider.FirebaseProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** An app's analytics events; AppDynamics gets none of them. */
enum class ExampleEvent : EventType {
    DASHBOARD, DOSE_LOGGED;

    /**
     * Every other provider gets the constant's name in lower case, so DOSE_LOGGED goes out as
     * dose_logged.
     */
    override fun name(provider: ProviderType): String? =
        if (provider is AppDynamicsProvider) null else name.lowercase()

    /**
     * Only DOSE_LOGGED carries a parameter, and every provider gets the same map; DASHBOARD sends
     * null.
     */
    override fun parameters(provider: ProviderType): HashMap<String, Any>? =
        if (this == DOSE_LOGGED) hashMapOf("units" to 6) else null
}

/** Analytics: an app registers three providers, names a user, logs events and its lifecycle. */
@RunWith(RobolectricTestRunner::class)
class AnalyticsExample {

    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        val analytics = LillyAnalytics<ExampleEvent>(app)
        analytics.register(AdobeAnalyticsProvider(app, "example-adobe-id"))
        analytics.register(FirebaseProvider(app))
        analytics.register(AppDynamicsProvider(app, "example-appdynamics-key"))
        // Maps the event name dashboard to a screen title. The test shows that Adobe then receives
        // such an event as trackState with the title, not as trackAction.
        analytics.registerScreenNames(hashMapOf("dashboard" to "Dashboard Screen"))

        // true asks for the id to be saved, which is why retrieveUserId below returns it.
        analytics.setUser("patient-42", true)
        analytics.trackLifecycleState(LifecycleStates.ACTIVE, null)
        analytics.log(ExampleEvent.DASHBOARD)
        analytics.logLevel = AnalyticsLogLevel.VERBOSE
        analytics.log(ExampleEvent.DOSE_LOGGED)
        analytics.trackLifecycleState(LifecycleStates.BACKGROUND, null)

        println("[analytics] saved user id: ${analytics.retrieveUserId()}")
        // MobileCore, FirebaseAnalytics and Instrumentation keep what they were called with in
        // received, userData and started, and these lines print those records.
        MobileCore.received.forEach { println("[analytics] Adobe got: $it") }
        FirebaseAnalytics.getInstance(app).received.forEach { println("[analytics] Firebase got: $it") }
        println("[analytics] AppDynamics started with key ${Instrumentation.started.appKey}, user data ${Instrumentation.userData}")
    }
}
