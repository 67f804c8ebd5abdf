package com.priveren.ddcs.lillyanalytics.provider

import android.content.Context
import android.util.Log
import com.appdynamics.eumagent.runtime.AgentConfiguration
import com.appdynamics.eumagent.runtime.Instrumentation
import com.priveren.ddcs.lillyanalytics.ProviderType
import com.priveren.ddcs.lillyanalytics.lifecyclestates.LifecycleStates

/**
 * AppDynamics provider for LillyAnalytics.
 * @param context Context
 * @param apiKey String
 * @constructor
 */
class AppDynamicsProvider(context: Context?, apiKey: String?) : ProviderType() {
    /**
     * Events are not logged to the AppDynamics provider.
     * @param eventName String
     * @param parameters Map<String, Any>?
     */
    override fun log(eventName: String, parameters: Map<String, Any>?) {}

    /**
     * Sets the user id for the AppDynamics provider.
     * @param userId String
     */
    override fun setUser(userId: String) {
        // The ID is sent as custom user data under the key "userId".
        Instrumentation.setUserData("userId", userId)
        Log.d(TAG, "Set user event success.")
    }

    /**
     * Lifecycle states are not tracked by the AppDynamics provider.
     * @param state LifecycleStates
     * @param parameters Map<String, String>?
     */
    override fun trackLifecycleState(state: LifecycleStates, parameters: Map<String, String>?) {}

    companion object {
        /** Tag for logging */
        private val TAG: String = AppDynamicsProvider::class.java.simpleName
    }

    /**
     * The agent starts as soon as the provider is constructed. The collector and screenshot
     * endpoints are fixed here. The key and context are passed as given, including null.
     */
    init {
        val appKey = apiKey
        val collectorUrl = "https://col.eum-appdynamics.com"
        val screenshotUrl = "https://image.eum-appdynamics.com"
        val ADConfiguration =
            AgentConfiguration.builder().withAppKey(appKey).withContext(context)
                .withCollectorURL(collectorUrl).withScreenshotURL(screenshotUrl)
                .build()
        Instrumentation.start(ADConfiguration)
    }
}
