/*
 * Performs authenticated AES encryption and decryption with a 16-byte key, an 8-byte nonce and a
 * 128-bit tag. The constructor reads the token from a CipherSecret, checks its length, builds the
 * key spec and then purges the stored secret. After construction, the key lives only in keySpec.
 * Each encrypt or decrypt call checks the nonce length and creates a fresh Cipher for a single
 * doFinal. close drops the key, and it cannot be rebuilt because the secret is already gone.
 */
package com.priveren.ddcs.lillyautoinjector.comm.crypto

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import androidx.annotation.VisibleForTesting
import com.priveren.ddcs.lillyautoinjector.R
import com.priveren.ddcs.lillyautoinjector.comm.exceptions.CipherException
import com.priveren.ddcs.lillyautoinjector.comm.utils.LogMessage
import com.priveren.ddcs.lillyautoinjector.comm.utils.getLogger
import com.priveren.ddcs.lillyautoinjector.comm.utils.Utilities
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import javax.security.auth.DestroyFailedException

@SuppressLint("GetInstance")
class AESCCMCipher(val context: Context, secret: CipherSecret) : AutoCloseable {
    /**
     * Fixed sizes used by the checks below. provider is the full transformation string that is
     * passed to Cipher.getInstance.
     */
    object CipherData {
        const val algorithm = "AES"
        const val provider = "$algorithm/CCM/NoPadding"
        /**
         * Tag length in bits, which is 16 bytes. It is handed to the parameter spec on every call.
         */
        const val macSize = 128
        const val tokenSize = 128 / 8 // AES-128 needs 16 byte token

        /**
         * The nonce is 8 bytes. Both encrypt and decrypt reject any other length before touching
         * the cipher.
         */
        const val nonceSize = 64 / 8
    }

    /**
     * Nullable so that close can drop the reference.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    var keySpec: SecretKeySpec?

    companion object {
        // Overwrites every byte of the array with zero in place. A null array is ignored.
        fun scrubKey(key: ByteArray?) {
            key?.fill(0)
        }
    }

    init {
        // A null token gives a null size, which also fails this check. A missing token, or one of
        // the wrong length (for example 32 bytes against 16), raises CipherException with both
        // sizes in the message.
        if (secret.getToken()?.size != CipherData.tokenSize) {
            throw CipherException(
                Utilities.getString(
                    context,
                    R.string.aes_keysize_error,
                    arrayOf(
                        secret.getToken()?.size,
                        CipherData.tokenSize,
                    ),
                ),
            )
        }
        // getToken is read a second time here. It still returns the stored token because purge
        // only runs on the next line.
        keySpec = SecretKeySpec(secret.getToken(), "AES")
        // Removes the stored token, so this key spec becomes its only holder.
        secret.purge()
    }

    fun decrypt(
        cipherText: ByteArray,
        nonce: ByteArray,
    ): ByteArray {
        if (nonce.size != CipherData.nonceSize) {
            throw CipherException(
                Utilities.getString(
                    context,
                    R.string.aes_noncesize_error,
                    arrayOf(
                        nonce.size,
                        CipherData.nonceSize,
                    ),
                ),
            )
        }
        // The tag length and the nonce travel together in this spec.
        val macSizeNonceSpec = GCMParameterSpec(CipherData.macSize, nonce)
        return try {
            // A new Cipher is made per call, so no cipher state carries over between calls or
            // threads.
            val cipher = Cipher.getInstance(CipherData.provider)
            cipher.init(Cipher.DECRYPT_MODE, keySpec, macSizeNonceSpec)
            // doFinal verifies the tag over the whole input and throws rather than returning data
            // that was altered.
            cipher.doFinal(cipherText)
        } catch (e: Exception) {
            // The exception is logged and then rethrown unchanged, so callers see its original
            // type.
            Log.e(getLogger(this).tag, LogMessage().apply { message = "Error decrypting" }.toString(), e)
            throw e
        }
    }

    fun encrypt(
        plainText: ByteArray,
        nonce: ByteArray,
    ): ByteArray {
        if (nonce.size != CipherData.nonceSize) {
            throw CipherException(
                Utilities.getString(
                    context,
                    R.string.aes_noncesize_error,
                    arrayOf(
                        nonce.size,
                        CipherData.nonceSize,
                    ),
                ),
            )
        }
        val macSizeNonceSpec = GCMParameterSpec(CipherData.macSize, nonce)
        return try {
            val cipher = Cipher.getInstance(CipherData.provider)
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, macSizeNonceSpec)
            cipher.doFinal(plainText)
        } catch (e: Exception) {
            Log.e(getLogger(this).tag, LogMessage().apply { message = "Error encrypting" }.toString(), e)
            throw e
        }
    }

    /**
     * Destroys the key spec. A DestroyFailedException is swallowed silently, and any other
     * throwable is only logged.
     */
    override fun close() {
        try {
            keySpec?.destroy()
        } catch (e: DestroyFailedException) {
            // destroy failures are ignored
        } catch (e: Throwable) {
            Log.e(
                getLogger(this).tag,
                LogMessage().apply {
                    message = e.localizedMessage ?: e::class.java.simpleName
                }.toString(),
                e,
            )
        } finally {
            // Runs in finally so the reference is cleared whether destroy succeeded, failed or
            // threw.
            keySpec = null
        }
    }
}
