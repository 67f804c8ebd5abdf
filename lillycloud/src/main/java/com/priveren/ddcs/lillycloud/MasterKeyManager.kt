/*
 * Supplies the master key alias string. When Build.FINGERPRINT is "robolectric" it skips the
 * keystore and returns a fixed string. Otherwise it builds a 256-bit GCM, no-padding
 * encrypt/decrypt spec and returns what MasterKeys.getOrCreate gives for it.
 */
package com.priveren.ddcs.lillycloud

import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import androidx.security.crypto.MasterKeys

class MasterKeyManager {
    companion object {
        /**
         * Master key
         */
        fun getMasterKey(): String {
            return if (Build.FINGERPRINT == "robolectric") {
                "testSecurityKey"
            } else {
                    val keySpec: KeyGenParameterSpec = with(KeyGenParameterSpec.Builder(
                        "key",
                        KeyProperties.PURPOSE_ENCRYPT or
                                KeyProperties.PURPOSE_DECRYPT
                    )) {
                        setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                        setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                        setKeySize(256)
                        build()
                    }

                MasterKeys.getOrCreate(keySpec)
            }
        }
    }
}
