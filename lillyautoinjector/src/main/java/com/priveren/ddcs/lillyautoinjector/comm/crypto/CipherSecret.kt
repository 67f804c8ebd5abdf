/*
 * Keeps a 16-byte token in EncryptedSharedPreferences, stored as a hex string under a key chosen
 * by the caller. The constructor validates the length and writes the token. getToken converts the
 * string back to bytes, and purge deletes the entry. AESCCMCipher depends on that order: create,
 * read, then purge. The preferences object can be swapped for tests.
 */
package com.priveren.ddcs.lillyautoinjector.comm.crypto

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.annotation.VisibleForTesting
import androidx.core.content.edit
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import com.priveren.ddcs.lillyautoinjector.R
import com.priveren.ddcs.lillyautoinjector.comm.exceptions.CipherException
import com.priveren.ddcs.lillyautoinjector.comm.utils.LogMessage
import com.priveren.ddcs.lillyautoinjector.comm.utils.getLogger
import com.priveren.ddcs.lillyautoinjector.comm.utils.toBytes
import com.priveren.ddcs.lillyautoinjector.comm.utils.toHexString
import com.priveren.ddcs.lillyautoinjector.comm.utils.Utilities
import org.json.JSONException

class CipherSecret(
    context: Context,
    private val key: String,
    token: ByteArray,
) {
    object CipherSecretData {
        /**
         * Same 16 bytes that AESCCMCipher requires.
         */
        const val tokenSize = 16
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    var encryptedSharedPreferences: SharedPreferences
    private var encryptedSharedPreferencesKey: String
    /**
     * Every instance uses this one file, so two instances given the same key overwrite each
     * other's token.
     */
    private val filename = "encrypted_shared_preferences"

    init {
        if (token.size != CipherSecretData.tokenSize) {
            throw CipherException(
                Utilities.getString(
                    context,
                    R.string.cipher_keysize_error,
                    arrayOf(
                        token.size,
                        CipherSecretData.tokenSize,
                    ),
                ),
            )
        }
        // Returns the alias of a keystore master key, creating the key on first use.
        // EncryptedSharedPreferences.create takes this alias.
        encryptedSharedPreferencesKey = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)
        // Names are encrypted deterministically with SIV, so the same key always finds the same
        // entry. Values use GCM.
        encryptedSharedPreferences =
            EncryptedSharedPreferences.create(
                filename,
                encryptedSharedPreferencesKey,
                context,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
            )
        // edit without commit applies asynchronously. The in-memory value is visible to getToken
        // at once, even if the disk write finishes later.
        encryptedSharedPreferences.edit {
            putString(key, token.toHexString())
        }
    }

    fun getToken(): ByteArray? {
        // A missing entry defaults to the empty string, which yields null rather than an empty
        // array.
        val tokenString = encryptedSharedPreferences.getString(key, "")
        return if (!tokenString.isNullOrEmpty()) {
            try {
                tokenString.toBytes()
            } catch (e: JSONException) {
                Log.e(
                    getLogger(this).tag,
                    LogMessage().apply {
                        message = e.localizedMessage ?: e::class.java.simpleName
                    }.toString(),
                    e,
                )
                encryptedSharedPreferences.edit {
                    remove(key)
                }
                null
            }
        } else {
            null
        }
    }

    /**
     * Removes the token and also an entry named by the master key alias. After this, getToken
     * returns null.
     */
    fun purge() {
        encryptedSharedPreferences.edit {
            remove(key)
            remove(encryptedSharedPreferencesKey)
        }
    }

    /**
     * The constructor has already written the token to the real store before any replacement here.
     */
    fun setTestEncryptedSharedPreferences(preferences: SharedPreferences) {
        this.encryptedSharedPreferences = preferences
    }
}
