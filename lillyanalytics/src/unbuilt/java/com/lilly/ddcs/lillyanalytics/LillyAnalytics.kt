/*
 * Fans analytics calls out to a list of registered providers and keeps one user id in private
 * shared preferences. Calls reach only providers registered before them, since each call loops
 * over the current list. Before an event goes to a provider, the stored id is pushed to every
 * provider again, and the log level decides whether device fields are added or the provider is
 * skipped. Screen names go into one map shared by all instances.
 */
package main.java.com.lilly.ddcs.lillyanalytics

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

import com.priveren.ddcs.lillyanalytics.ProviderType
import com.priveren.ddcs.lillyanalytics.lifecyclestates.LifecycleStates
import com.priveren.ddcs.lillyanalytics.loglevel.AnalyticsLogLevel

class LillyAnalytics<T : EventType>(context: Context) : AnalyticsType<T> {

    //initialize the providers array list
    private var providers: ArrayList<ProviderType> = ArrayList()
    var sharedPreferences: SharedPreferences
    val PREFERENCE_FILE_KEY = "LillyAnalyticsPreferences"
    val USER_ID_KEY = "User_Id_Analytics"
    /**
     * One editor, created in init and reused by saveUserId and deleteUserId.
     */
    var editor: SharedPreferences.Editor
    /**
     * Read on every log call, so a change applies to later events.
     */
    var logLevel: AnalyticsLogLevel = AnalyticsLogLevel.NORMAL

    init {
        sharedPreferences = context.getSharedPreferences(
            PREFERENCE_FILE_KEY,
            Context.MODE_PRIVATE
        )
        editor = sharedPreferences.edit()
    }

    //add a provider to the array list
    override fun register(provider: ProviderType) {
        // Duplicates are not checked, so a provider added twice gets every call twice.
        providers.add(provider)
    }

    //loop through the providers array list to add custom events
    override fun log(event: T) {
        // An event whose name for a provider is null is skipped for that provider only.
        providers.forEach { it ->
            event.name(it)?.let { provider_event ->
                val parameters = event.parameters(it)
                val userId = retrieveUserId();
                // A stored id goes to setUser with saving off, which reaches every provider
                // without rewriting the preference.
                userId?.let { id ->
                    setUser(id, false)
                    Log.d("acme analytics", "$userId = successfully retrieved")
                }
                when(logLevel) {

                    AnalyticsLogLevel.NORMAL -> {
                        // no extra parameters at the normal level
                    }

                    // Build fields are put into the map the event returned, changing that map; a
                    // null map gets nothing.
                    AnalyticsLogLevel.VERBOSE -> {
                        val osVersion = System.getProperty("os.version")
                        val osApiLevel = android.os.Build.VERSION.SDK
                        val osDevice = android.os.Build.DEVICE
                        val osModel = android.os.Build.MODEL
                        val osProduce = android.os.Build.PRODUCT
                        parameters?.put("API Level", android.os.Build.VERSION.SDK)
                        parameters?.put("Device", android.os.Build.DEVICE)
                        parameters?.put("Model", android.os.Build.MODEL)
                        parameters?.put("Product", android.os.Build.PRODUCT)
                    }

                    // any other level is not sent to this provider
                    else -> return@forEach

                }
                it.log(
                    provider_event,
                    parameters
                )
            }
        }
    }

    /**
     * A blank id deletes the stored one; a non-blank id is saved only when isSaveEnabled is true.
     * The provider loop sits outside the if chain, so every provider gets userId in all three
     * cases, blank included.
     */
    override fun setUser(userId: String, isSaveEnabled: Boolean) {  if (userId.isBlank()) {
                                                                                                deleteUserId()
                                                                                            }
                                                                                            else if (!isSaveEnabled){
                                                                                                //do nothing
                                                                                            }
                                                                                            else {
                                                                                                saveUserId(userId)}


                                                                                                providers.forEach {
                                                                                                    it.setUser(userId)
                                                                                                }
                                                                                            }


    fun saveUserId(userId: String) {

        with(editor) {
            putString(USER_ID_KEY, userId)
            // commit writes synchronously, so retrieveUserId sees the new value right after.
            commit()
        }
        Log.d("acme analytics", "$userId = successfully saved")
    }

    fun retrieveUserId(): String? {
        // Null when nothing is saved or after deleteUserId.
        val userId = sharedPreferences.getString(USER_ID_KEY, null)
        return userId
    }

    fun deleteUserId() {
        with(editor) {
         remove(USER_ID_KEY)
         commit()
        }
    }

    fun registerScreenNames (screen_map : HashMap<String, String>) {
        // Existing keys are overwritten; other entries stay.
        for ((key, value) in screen_map) {
            ScreenNames.screen_map.put(key, value)
        }
    }

    //object holding the registered screen names, empty by default
    object ScreenNames {
        /**
         * Held in an object, so one map is shared by every LillyAnalytics instance.
         */
        var screen_map: HashMap<String, String> = HashMap()
    }

    /**
     * Passes state and the possibly null map to each provider unchanged, with no log-level check.
     */
    override fun trackLifecycleState(state: LifecycleStates, parameters: HashMap<String, String>?) {
        providers.forEach {
            it.trackLifecycleState(state, parameters)
        }

    }


}
