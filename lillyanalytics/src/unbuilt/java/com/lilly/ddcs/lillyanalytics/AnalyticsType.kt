/*
 * Contract for an analytics front end over event type T: logs events, registers providers, sets
 * the user and forwards lifecycle states.
 */
package main.java.com.lilly.ddcs.lillyanalytics

import com.priveren.ddcs.lillyanalytics.ProviderType
import com.priveren.ddcs.lillyanalytics.lifecyclestates.LifecycleStates

interface AnalyticsType<T> {
    fun log(event: T)
    fun register(provider: ProviderType)
    fun setUser(userId: String, isSaveEnabled: Boolean)
    fun trackLifecycleState(state: LifecycleStates, parameters: HashMap<String, String>? )
}
