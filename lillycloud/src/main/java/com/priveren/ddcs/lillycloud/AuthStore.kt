/*
 * AuthStore keeps two token strings, the Okta access token and the LC3 auth token, in a
 * SharedPreferences that each subclass supplies. init picks the backing store once: InMemory when
 * there is no application context, Unencrypted when the build fingerprint contains "robolectric",
 * and Encrypted otherwise. Each subclass creates its preferences lazily, so no storage is opened
 * until a token is first read or written. Every write goes through one editor and ends in apply,
 * so InMemory listeners are notified after each setter or clear call.
 */
package com.priveren.ddcs.lillycloud

import android.content.Context
import android.content.SharedPreferences
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences.PrefKeyEncryptionScheme
import androidx.security.crypto.EncryptedSharedPreferences.PrefValueEncryptionScheme
import androidx.security.crypto.MasterKeys

/**
 * The private constructor means only the nested Encrypted, Unencrypted and InMemory classes can
 * extend AuthStore.
 */
abstract class AuthStore private constructor() {
    protected abstract val preferences: SharedPreferences

    var oktaAccessToken: String?
        get() {
            return preferences.getString(PREFERENCE_KEY_OKTA_ACCESS_TOKEN, null)
        }
        set(token) {
            // A null token is stored through putString as given; the getter then returns null in
            // every variant.
            preferences.edit().    let {
                it.putString(PREFERENCE_KEY_OKTA_ACCESS_TOKEN, token)
                // apply commits to memory at once; the standard Android stores then write to disk
                // in the background, without reporting errors.
                it.apply()
            }
        }

    var lc3AuthToken: String?
        get() {
            return preferences.getString(PREFERENCE_KEY_LC3_TOKEN, null)
        }
        set(token) {
            preferences.edit().    let {
                it.putString(PREFERENCE_KEY_LC3_TOKEN, token)
                it.apply()
            }
        }

    /**
     * Both removals share one editor, so a single apply commits them together, and InMemory
     * listeners receive both keys in one pass.
     */
    fun clearCredentials(){
        preferences.edit().    let {
            it.remove(PREFERENCE_KEY_LC3_TOKEN)
            it.remove(PREFERENCE_KEY_OKTA_ACCESS_TOKEN)
            it.apply()
        }
    }

    class Encrypted(private val context: Context) : AuthStore() {
        // Keystore alias "key", usable for both encryption and decryption
        private val masterKey: String by lazy {
            // getOrCreate returns the keystore alias string, which is what
            // EncryptedSharedPreferences.create takes as its master key argument.
            MasterKeys.getOrCreate(
                KeyGenParameterSpec.Builder("key", KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT).    let {
                it.setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                it.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                it.setKeySize(256)
                it.build()
            }
            )
        }

        override val preferences: SharedPreferences by lazy {
            // AES256_SIV encrypts key names the same way each time, so getString can look a name
            // up; values use AES256_GCM.
            EncryptedSharedPreferences.create(
                PREFERENCES_STORE,
                masterKey,
                context,
                PrefKeyEncryptionScheme.AES256_SIV,
                PrefValueEncryptionScheme.AES256_GCM
            )
        }
    }

    class Unencrypted(private val context: Context) : AuthStore() {
        override val preferences: SharedPreferences by lazy {
            // This uses the same file name as Encrypted, but values are stored as plain text,
            // readable only by this app's user ID under MODE_PRIVATE.
            context.getSharedPreferences(PREFERENCES_STORE, Context.MODE_PRIVATE)
        }
    }

    /**
     * As an object, InMemory is one instance shared by every init(null) caller, and its tokens are
     * lost when the process ends.
     */
    object InMemory : AuthStore() {
        override val preferences: SharedPreferences by lazy {
            InMemoryPreferences()
        }

        private class InMemoryPreferences : SharedPreferences {
            private val map: MutableMap<String, Any?> = mutableMapOf()
            private val listeners: MutableList<OnSharedPreferenceChangeListener> = mutableListOf()
            /**
             * edit() always returns this one editor, so puts staged without apply stay staged for
             * the next caller of edit().
             */
            private val editor: InMemoryEditor = InMemoryEditor()

            override fun getAll(): Map<String, *> {
                // A copy is returned, so changing the result does not alter the stored values.
                return HashMap(map)
            }

            override fun getString(key: String?, defValue: String?): String? {
                // as? yields null for a value of another type, so a stored Int read with getString
                // returns defValue instead of throwing.
                return (map[key] as? String) ?: defValue
            }

            override fun getStringSet(
                key: String?,
                defValues: MutableSet<String>?
            ): MutableSet<String>? {
                // Type erasure means only the Set type is checked here, not the element type, and
                // the stored set is returned without copying.
                return (map[key] as? MutableSet<String>) ?: defValues
            }

            override fun getInt(key: String?, defValue: Int): Int {
                return (map[key] as? Int) ?: defValue
            }

            override fun getLong(key: String?, defValue: Long): Long {
                return (map[key] as? Long) ?: defValue
            }

            override fun getFloat(key: String?, defValue: Float): Float {
                return (map[key] as? Float) ?: defValue
            }

            override fun getBoolean(key: String?, defValue: Boolean): Boolean {
                return (map[key] as? Boolean) ?: defValue
            }

            override fun contains(key: String?): Boolean {
                // This is true even for a key stored with a null value, such as a token set to
                // null.
                return key in map
            }

            override fun edit(): SharedPreferences.Editor {
                return editor
            }

            override fun registerOnSharedPreferenceChangeListener(listener: OnSharedPreferenceChangeListener) {
                listeners.add(listener)
            }

            override fun unregisterOnSharedPreferenceChangeListener(listener: OnSharedPreferenceChangeListener) {
                listeners.remove(listener)
            }

            private inner class InMemoryEditor : SharedPreferences.Editor {
                /**
                 * The editor is built after map, while map is still empty, and after each apply
                 * the two hold the same entries.
                 */
                private val tempValues: MutableMap<String, Any?> = map.toMutableMap()
                /**
                 * A key is recorded once per call, duplicates included: putString("A") twice, then
                 * apply, notifies every listener about "A" twice.
                 */
                private val keysChanged: MutableList<String> = mutableListOf()

                override fun putString(key: String, value: String?): SharedPreferences.Editor {
                    tempValues[key] = value
                    keysChanged.add(key)
                    return this
                }

                override fun putStringSet(
                    key: String,
                    values: MutableSet<String>?
                ): SharedPreferences.Editor {
                    tempValues[key] = values
                    keysChanged.add(key)
                    return this
                }

                override fun putInt(key: String, value: Int): SharedPreferences.Editor {
                    tempValues[key] = value
                    keysChanged.add(key)
                    return this
                }

                override fun putLong(key: String, value: Long): SharedPreferences.Editor {
                    tempValues[key] = value
                    keysChanged.add(key)
                    return this
                }

                override fun putFloat(key: String, value: Float): SharedPreferences.Editor {
                    tempValues[key] = value
                    keysChanged.add(key)
                    return this
                }

                override fun putBoolean(key: String, value: Boolean): SharedPreferences.Editor {
                    tempValues[key] = value
                    keysChanged.add(key)
                    return this
                }

                override fun remove(key: String): SharedPreferences.Editor {
                    tempValues.remove(key)
                    keysChanged.add(key)
                    return this
                }

                override fun clear(): SharedPreferences.Editor {
                    tempValues.clear()
                    // Only keys already committed to map are recorded; keys staged by earlier puts
                    // were recorded when they were put.
                    keysChanged.addAll(map.keys)
                    return this
                }

                override fun commit(): Boolean {
                    // commit runs apply synchronously and cannot fail, so it always returns true.
                    apply()
                    return true
                }

                override fun apply() {
                    // map is replaced wholesale with the staged copy, so removals and clear take
                    // effect here.
                    map.clear()
                    map.putAll(tempValues)
                    // The snapshot is cleared before listeners run, so edits a listener makes
                    // during its callback start a fresh change list.
                    val changed = keysChanged.toList()
                    keysChanged.clear()

                    // Each listener receives every changed key in order: two listeners and two
                    // keys give four callbacks, each passing the shared InMemory.preferences.
                    listeners.forEach {
                        changed.forEach { key ->
                            it.onSharedPreferenceChanged(
                                InMemory.preferences,
                                key
                            )
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Encrypted and Unencrypted both use this store name.
         */
        private const val PREFERENCES_STORE = "LillyCloudStore"
        private const val PREFERENCE_KEY_LC3_TOKEN = "LC3AuthKey"
        private const val PREFERENCE_KEY_OKTA_ACCESS_TOKEN = "OktaAccessKey"

        /**
         * Initializes the `AuthStore` with the given `Context`. If the context has an application `Context`, that
         * will be used instead to avoid accidentally leaking an `Activity` with a `Context` reference. If `context`
         * is `null` or no application context is found, the credentials will only be cached in memory and not persist
         * across instance of the app.
         *
         * If using Robolectric (like unit tests), the auth store will not be encrypted.
         *
         * @param[context] The context to use for persisting credentials
         */
        @JvmOverloads
        @JvmStatic
        @Suppress("UNUSED_EXPRESSION")
        fun init(context: Context? = null): AuthStore {
            // A null context and a context whose applicationContext is null both lead to the
            // shared in-memory store.
            if (context?.applicationContext == null) {
                return InMemory;
            } else {
                // This is a substring check on Build.FINGERPRINT; any fingerprint containing
                // "robolectric" selects the unencrypted file.
                val useEncryption = !Build.FINGERPRINT.contains("robolectric")

                return if (useEncryption) {
                    Encrypted(context.applicationContext)
                } else {
                    Unencrypted(context.applicationContext)
                }
            }
        }
    }
}
