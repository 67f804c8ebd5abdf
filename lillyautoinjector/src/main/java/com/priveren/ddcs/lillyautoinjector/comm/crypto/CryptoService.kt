/*
 * Encrypts and decrypts the fixed 32-byte connected-data block using a session token and an 8-byte
 * nonce. The constructor checks both sizes and stores the token under macAddress through
 * CipherSecret. It then builds one AESCCMCipher, which serves every call until clearCipher.
 * Encryption always uses the session nonce. Decryption takes the nonce either from the first 8
 * bytes of the input or from the session. Each result is checked for emptiness before it is
 * returned.
 */
package com.priveren.ddcs.lillyautoinjector.comm.crypto

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.priveren.ddcs.lillyautoinjector.R
import com.priveren.ddcs.lillyautoinjector.comm.exceptions.CryptoServiceException
import com.priveren.ddcs.lillyautoinjector.comm.utils.Utilities

@Suppress("unused", "MemberVisibilityCanBePrivate")
class CryptoService(private val context: Context, macAddress: String, private val token: ByteArray, private val nonce: ByteArray) {
    object InjectorData {
        /**
         * 16 bytes, matching the 128-bit tag in AESCCMCipher.
         */
        const val macLength = 16
        const val ivLength = 8 //This is WAY less than suggested(12/16 bytes) IV size.
        const val tokenLength = 16
        /**
         * Plain block size. With the tag added, the encrypted form is 48 bytes, or 56 when the
         * 8-byte nonce leads.
         */
        const val connectedDataLength = 32
    }

    /**
     * Mutable so that setTestCipher can replace it.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    var cipher: AESCCMCipher

    init {
        //check IV size
        if (nonce.size != InjectorData.ivLength) {
            throw CryptoServiceException(
                Utilities.getString(
                    context,
                    R.string.iv_size_mismatch,
                    arrayOf(
                        nonce.size,
                        InjectorData.ivLength,
                    ),
                ),
            )
        }
        //check token size
        if (token.size != InjectorData.tokenLength) {
            throw CryptoServiceException(
                Utilities.getString(
                    context,
                    R.string.cipher_tokensize_error,
                    arrayOf(
                        token.size,
                        InjectorData.tokenLength,
                    ),
                ),
            )
        }
        // macAddress is used as the preferences key for the token. The secret is purged inside the
        // AESCCMCipher constructor.
        val cipherSecret = CipherSecret(context, macAddress, token)
        cipher = AESCCMCipher(context, cipherSecret)
    }

    fun encryptConnectedData(plainConnectedData: ByteArray): ByteArray {
        //check plain connected data size
        if (plainConnectedData.size != InjectorData.connectedDataLength) {
            throw CryptoServiceException(
                Utilities.getString(
                    context,
                    R.string.encryption_size_mismatch,
                    arrayOf(
                        plainConnectedData.size,
                        InjectorData.connectedDataLength,
                    ),
                ),
            )
        }
        // The cipher re-checks the nonce size. A 32-byte input comes back with the tag appended.
        val encryptedConnectedData = cipher.encrypt(plainConnectedData, nonce)
        // An empty result is reported as an encryption error instead of being returned.
        if (encryptedConnectedData.isEmpty()) {
            throw CryptoServiceException(Utilities.getString(context, R.string.encrypt_error))
        }
        return encryptedConnectedData
    }

    fun decryptConnectedData(
        encryptedConnectedData: ByteArray,
        includesNonce: Boolean = true
    ): ByteArray {
        // Offset where the ciphertext starts. It stays 0 unless a nonce prefix is present.
        var indexPosition = 0
        // With a nonce prefix, the size is 32+8+16=56 and also sets the offset to 8. Without one,
        // it is 32+16=48 and the offset stays 0.
        val correctSize = if(includesNonce) (InjectorData.connectedDataLength + InjectorData.ivLength + InjectorData.macLength).also { indexPosition = InjectorData.ivLength }
            else (InjectorData.connectedDataLength + InjectorData.macLength)
        //check encrypted connected data size
        if (encryptedConnectedData.size != correctSize) {
            throw CryptoServiceException(
                Utilities.getString(
                    context,
                    R.string.encryption_size_mismatch,
                    arrayOf(
                        encryptedConnectedData.size,
                        correctSize,
                    ),
                ),
            )
        }
        // the leading nonce bytes are used for decryption when present, otherwise the session nonce
        val connectedNonce = if (includesNonce) encryptedConnectedData.copyOfRange(0, InjectorData.ivLength) else nonce
        // Ciphertext and tag run from the offset to the end. With the prefix, that is bytes 8 to
        // 55, which is 48 bytes.
        val decryptedConnectedData =
            cipher.decrypt(
                encryptedConnectedData.copyOfRange(indexPosition, encryptedConnectedData.size),
                connectedNonce,
            )
        // An empty result is reported as a decryption error.
        if (decryptedConnectedData.isEmpty()) {
            throw CryptoServiceException(Utilities.getString(context, R.string.decrypt_error))
        }
        return decryptedConnectedData
    }

    /**
     * The token was purged at construction, so once the key is destroyed this instance cannot
     * encrypt with it again.
     */
    fun clearCipher() {
        cipher.close()
    }

    /**
     * Replaces the cipher built in the constructor. The token has already been stored and purged
     * by then.
     */
    fun setTestCipher(overrideCipher: AESCCMCipher) {
        this.cipher = overrideCipher
    }
}
