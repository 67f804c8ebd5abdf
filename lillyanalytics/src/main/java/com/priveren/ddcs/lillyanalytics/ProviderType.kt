/*
 * Base for analytics back ends; LillyAnalytics calls its internal hooks to deliver events, user
 * ids and lifecycle states.
 */
package com.priveren.ddcs.lillyanalytics

import com.priveren.ddcs.lillyanalytics.lifecyclestates.LifecycleStates

@Suppress("PropertyName")
abstract class ProviderType {
    internal abstract fun log(eventName: String, parameters: Map<String, Any>?)
    internal abstract fun setUser(userId: String)
    internal abstract fun trackLifecycleState(state: LifecycleStates, parameters: Map<String, String>?)
}
