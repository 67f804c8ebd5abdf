/*
 * Contract for an analytics front end: register providers, log events of type T, set users, track
 * lifecycle states.
 */
package com.priveren.ddcs.lillyanalytics

import com.priveren.ddcs.lillyanalytics.lifecyclestates.LifecycleStates

interface AnalyticsType<T> {
    fun register(provider: ProviderType)
    fun log(event: T)
    fun setUser(userId: String, isSaveEnabled: Boolean)
    fun trackLifecycleState(state: LifecycleStates, parameters: HashMap<String, String>?)
}
