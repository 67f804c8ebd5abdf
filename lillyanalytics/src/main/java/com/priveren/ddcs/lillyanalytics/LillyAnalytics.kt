/*
 * Fans analytics calls out to each registered provider in registration order and keeps a user id
 * in private shared preferences. log asks each event for a provider-specific name, skips providers
 * that get null, and re-applies any stored id before delivering. setUser saves or clears that id,
 * so later log calls pick it up.
 */
package com.priveren.ddcs.lillyanalytics

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.util.Log
import androidx.annotation.VisibleForTesting
import com.priveren.ddcs.lillyanalytics.lifecyclestates.LifecycleStates
import com.priveren.ddcs.lillyanalytics.loglevel.AnalyticsLogLevel

@Suppress("RedundantVisibilityModifier")
class LillyAnalytics<T : EventType>(context: Context) : AnalyticsType<T> {
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal val providers: MutableList<ProviderType> = ArrayList()

    /**
     * Opened lazily, so the context is first used when the user id is read or written.
     */
    private val sharedPreferences: SharedPreferences by lazy {
        context.getSharedPreferences(PREFERENCE_FILE_KEY, Context.MODE_PRIVATE)
    }
    @Suppress("MemberVisibilityCanBePrivate")
    var logLevel: AnalyticsLogLevel =AnalyticsLogLevel.NORMAL

    override fun register(provider: ProviderType) {
        providers.add(provider)
    }

    override fun log(event: T) {
        for (provider in providers) {
            event.name(provider)?.let { name ->
                val parameters = event.parameters(provider)
                // Re-apply a previously saved user id to all providers
                retrieveUserId()?.let {
                    setUser(it, false)
                    Log.d(LillyAnalytics::class.java.simpleName, "$it = successfully retrieved")
                }
                when (logLevel) {
                    AnalyticsLogLevel.NORMAL -> provider.log(name, parameters)
                    // Verbose mode copies the parameters into a new map, or an empty one when
                    // null, so the event's own map is left unchanged; device keys overwrite event
                    // keys of the same name.
                    AnalyticsLogLevel.VERBOSE -> provider.log(
                        name,
                        HashMap<String, Any>((parameters ?: emptyMap())).apply {
                            putAll(
                                mapOf(
                                    "API Level" to Build.VERSION.SDK_INT,
                                    "Device" to Build.DEVICE,
                                    "Model" to Build.MODEL,
                                    "Product" to Build.PRODUCT
                                )
                            )
                        }
                    )
                }
            }

        }
    }

    override fun setUser(userId: String, isSaveEnabled: Boolean) {
        when {
            // A blank id clears the stored one but is still passed to providers; a non-blank id
            // with saving off leaves the stored id in place, and log will re-apply that old one.
            userId.isBlank() -> {
                deleteUserId()
            }
            isSaveEnabled -> {
                saveUserId(userId)
            }
        }

        providers.forEach { it.setUser(userId) }
    }

    fun saveUserId(userId: String) {
        val editor = sharedPreferences.edit()
        editor.putString(USER_ID_KEY, userId)
        editor.apply()
        Log.d(LillyAnalytics::class.java.simpleName, "$userId = successfully saved")
    }

    fun retrieveUserId(): String? {
        return sharedPreferences.getString(USER_ID_KEY, null)
    }

    fun deleteUserId() {
        val editor = sharedPreferences.edit()
        editor.remove(USER_ID_KEY)
        editor.apply()
    }

    /**
     * Entries go into a process-wide map shared by every LillyAnalytics instance; duplicate keys
     * take the new value.
     */
    public fun registerScreenNames(screenMap: HashMap<String, String>) {
        ScreenNames.screenMap.putAll(screenMap)
    }

    override fun trackLifecycleState(state: LifecycleStates, parameters: HashMap<String, String>?) {
        providers.forEach { it.trackLifecycleState(state, parameters) }
    }


    object ScreenNames {
        var screenMap = HashMap<String, String>()
    }

    companion object {
        const val PREFERENCE_FILE_KEY = "LillyAnalyticsPreferences"
        const val USER_ID_KEY = "User_Id_Analytics"
    }
}
