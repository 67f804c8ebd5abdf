/*
 * Events give each provider its own name and parameters, either possibly null.
 */
package com.priveren.ddcs.lillyanalytics

interface EventType {
    fun name(provider: ProviderType): String?
    fun parameters(provider: ProviderType): HashMap<String, Any>?
}
