package com.priveren.ddcs.lillyanalytics.provider

import android.app.Application
import android.util.Log
import com.adobe.marketing.mobile.Analytics
import com.adobe.marketing.mobile.Identity
import com.adobe.marketing.mobile.InvalidInitException
import com.adobe.marketing.mobile.Lifecycle
import com.adobe.marketing.mobile.LoggingMode
import com.adobe.marketing.mobile.MobileCore
import com.adobe.marketing.mobile.Signal
import com.adobe.marketing.mobile.Target
import com.adobe.marketing.mobile.UserProfile
import com.priveren.ddcs.lillyanalytics.LillyAnalytics
import com.priveren.ddcs.lillyanalytics.ProviderType
import com.priveren.ddcs.lillyanalytics.lifecyclestates.LifecycleStates

/**
 * Adobe Analytics provider
 * @param context Application
 * @param apiKey String
 * @constructor
 */
class AdobeAnalyticsProvider(context: Application, apiKey: String?) : ProviderType() {
    private val context: Application

    /**
     * Log an event; known screen names are tracked as states, everything else as actions
     * @param eventName String
     * @param parameters Map<String, String>?
     */
    private fun logEvent(eventName: String, parameters: Map<String, String>?) {
        // Known screen names are tracked as states under their mapped page name, not under the
        // event name itself.
        if (LillyAnalytics.ScreenNames.screenMap.keys.contains(eventName)) {
            val pageName: String = LillyAnalytics.ScreenNames.screenMap.get(eventName)!!
            logState(pageName, parameters)
        } else {
            logAction(eventName, parameters)
        }
    }

    /**
     * Log an event
     * @param eventName String
     * @param parameters Map<String, Any>?
     */
    override fun log(eventName: String, parameters: Map<String, Any>?) {
        // Values are flattened with toString because the Adobe calls take string maps. Null
        // parameters stay null.
        val params: Map<String, String>? = parameters?.mapValues { it.value.toString() }

        logEvent(eventName, params)
    }

    /**
     * Log a state
     * @param screenName String
     * @param parameters Map<String, String>?
     */
    internal fun logState(screenName: String, parameters: Map<String, String>?) {
        MobileCore.trackState(screenName, parameters)
        Log.d(TAG, "State event success.")
        Log.d(TAG, "$screenName state $parameters")
    }

    /**
     * Log an action
     * @param actionName String
     * @param parameters Map<String, String>?
     */
    internal fun logAction(actionName: String, parameters: Map<String, String>?) {
        MobileCore.trackAction(actionName, parameters)
        Log.d(TAG, "Action event success.")
        Log.d(TAG, "$actionName action $parameters")
    }

    /**
     * Set the user ID
     * @param userId String
     */
    override fun setUser(userId: String) {
        Analytics.setVisitorIdentifier(userId)
        Log.d(TAG, "Set user event success.")
    }

    /**
     * Track a lifecycle state
     * @param state LifecycleStates
     * @param parameters Map<String, String>?
     */
    override fun trackLifecycleState(state: LifecycleStates, parameters: Map<String, String>?) {
        if (state == LifecycleStates.ACTIVE) {
            MobileCore.setApplication(context)
            MobileCore.lifecycleStart(parameters)
            Log.d(TAG, "Lifecycle start event success.")
        } else if (state == LifecycleStates.BACKGROUND) {
            MobileCore.lifecyclePause()
            Log.d(TAG, "Lifecycle stop event success.")
        }
    }

    companion object {
        /**
         * Tag for the logs
         */
        private val TAG: String = AdobeAnalyticsProvider::class.java.simpleName
    }

    /**
     * Constructor
     * @param context Application
     * @param apiKey String
     */
    init {
        // The Application is kept so each ACTIVE transition can rebind it before lifecycleStart.
        this.context = context
        // The Application is bound before any extension is registered or the core is started.
        MobileCore.setApplication(context)
        MobileCore.setLogLevel(LoggingMode.DEBUG)
        // Extensions are registered before MobileCore.start. The app ID is applied only in the
        // start callback, after registration. Either caught exception is only logged, so
        // construction always completes, even if the library failed to initialize.
        try {
            Target.registerExtension()
            Analytics.registerExtension()
            Identity.registerExtension()
            Lifecycle.registerExtension()
            Signal.registerExtension()
            UserProfile.registerExtension()
            // apiKey is passed as given, including null.
            MobileCore.start { MobileCore.configureWithAppID(apiKey) }
        } catch (e: InvalidInitException) {
            Log.e(TAG, " Error while initializing adobe library")
        } catch (re: RuntimeException) {
            Log.e(TAG, " Runtime exception while initializing adobe library")
        }
    }
}
