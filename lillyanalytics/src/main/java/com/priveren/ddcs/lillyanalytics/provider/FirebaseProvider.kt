/*
 * Sends events, the user ID and lifecycle states to Firebase Analytics. Initialization sets up the
 * Firebase app and then stores the analytics instance that every override uses. Lifecycle states
 * are routed through log, so they reach Firebase as ordinary events.
 */
package com.priveren.ddcs.lillyanalytics.provider

import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.core.os.bundleOf
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.priveren.ddcs.lillyanalytics.ProviderType
import com.priveren.ddcs.lillyanalytics.lifecyclestates.LifecycleStates

/**
 * Firebase Analytics provider
 * @property firebaseAnalytics FirebaseAnalytics
 * @constructor
 */
class FirebaseProvider(context: Context) : ProviderType() {
    val firebaseAnalytics: FirebaseAnalytics

    override fun log(eventName: String, parameters: Map<String, Any>?) {
        try {
            // A null map gives a null Bundle, and any exception is caught and logged, including
            // one from bundleOf on an unsupported value type.
            firebaseAnalytics.logEvent(eventName, parameters?.toBundle())
        } catch (e: Exception) {
            Log.e(TAG, e.localizedMessage ?: "No localizedMessage")
        }

        Log.d(TAG, "Log event success.")
    }


    override fun setUser(userId: String) {
        firebaseAnalytics.setUserId(userId)
        Log.d(TAG, "Set user event success.")
    }

    override fun trackLifecycleState(state: LifecycleStates, parameters: Map<String, String>?) {
        // The state's string form becomes the event name, and its parameters are passed on as
        // event parameters.
        log(state.toString(), parameters?.mapValues { it.value })
    }

    companion object {
        private val TAG: String = FirebaseProvider::class.java.simpleName
        /**
         * Converts a map to a bundle
         * @receiver Map<String, T>
         * @return Bundle
         */
        private inline fun <T> Map<String, T>.toBundle(): Bundle {
            return bundleOf(*this.map { it.key to it.value }.toTypedArray())
        }
    }

    /**
     * Constructor
     * @param context Context
     */
    init {
        // The Firebase app is initialized before the analytics instance is fetched.
        FirebaseApp.initializeApp(context)
        firebaseAnalytics = FirebaseAnalytics.getInstance(context)
    }
}
