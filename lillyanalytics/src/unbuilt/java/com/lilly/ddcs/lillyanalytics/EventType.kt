/*
 * Lets each event give a per-provider name and parameter map, either possibly null.
 */
package main.java.com.lilly.ddcs.lillyanalytics

import com.priveren.ddcs.lillyanalytics.ProviderType

interface EventType {
    fun name(provider: ProviderType): String?
    fun parameters(provider: ProviderType): HashMap<String, Any>?
}
