/*
 * Wraps AES-CCM authenticated encryption around one 16-byte key and one 8-byte nonce, both fixed
 * when the object is built. Each encode or decode call creates and initialises a fresh Cipher from
 * those two values, so no cipher state carries over between calls. close() drops the key, and the
 * static scrubKey lets callers zero their own raw key bytes.
 */
package com.priveren.ddcs.lillydevice.common;

import android.util.Log;

import androidx.annotation.NonNull;

import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.DestroyFailedException;

public class AesCcmCipher implements AutoCloseable {
    private static final String TAG = "AesCcmCipher";

    public static final int NONCE_SIZE = 8;
    public static final String PROVIDER = "AES/CCM/NoPadding";
    public static final int KEY_SIZE = 16;   //  16 bytes - 128 bits
    public static final int MAC_SIZE = 16;  //  16 bytes - 128 bits

    private static final SecureRandom random = new SecureRandom();

    /**
     * Carries both the tag length in bits (16 * 8 = 128) and the nonce, and is passed to the CCM
     * cipher as its parameter object.
     */
    private final GCMParameterSpec macSizeNonceSpec;
    private SecretKeySpec keySpec;

    public AesCcmCipher(@NonNull final byte[] key) {
        this(key, generateNonce());
    }

    /**
     * A wrong length for either array throws before any key object is made. Decoding needs an
     * instance built with the same key and nonce that encoded.
     */
    public AesCcmCipher(@NonNull final byte[] key, @NonNull final byte[] nonce) {
        if (key.length != KEY_SIZE) {throw new RuntimeException("Key must be 16 bytes.");}

        if (nonce.length != NONCE_SIZE) {throw new RuntimeException("Nonce must be 8 bytes.");}

        keySpec = new SecretKeySpec(key, "AES");
        macSizeNonceSpec = new GCMParameterSpec(MAC_SIZE * 8, nonce);
    }

    @NonNull
    public static byte[] generateNonce() {
        final byte[] nonce = new byte[AesCcmCipher.NONCE_SIZE];
        random.nextBytes(nonce);
        return nonce;
    }

    @SuppressWarnings("cert-mse13-j")
    public static void scrubKey(final byte[] key) {
        if (key != null) {
            Arrays.fill(key, (byte) 0);
        }
    }

    @Override
    public void close() {
        try {
            keySpec.destroy();
        } catch (DestroyFailedException e) {
            // If destroy throws, the reference is still dropped, so this instance no longer holds
            // the key.
            keySpec = null;
            Log.d(TAG, "DestroyFailedException", e);
        }
    }

    @NonNull
    public byte[] getNonce() {
        return macSizeNonceSpec.getIV();
    }

    @NonNull
    public byte[] encode(@NonNull final byte[] plaintext) {
        try {
            final Cipher encodeCipher = Cipher.getInstance(PROVIDER);
            encodeCipher.init(Cipher.ENCRYPT_MODE, keySpec, macSizeNonceSpec);
            // The output is the ciphertext followed by the 16-byte tag, so it is 16 bytes longer
            // than the plaintext; any failure is rethrown unchecked.
            return encodeCipher.doFinal(plaintext);
        } catch (final Exception e) {
            throw new RuntimeException(e);
        }
    }

    @NonNull
    public byte[] decode(@NonNull final byte[] cipherText) {
        try {
            final Cipher decodeCipher = Cipher.getInstance(PROVIDER);
            decodeCipher.init(Cipher.DECRYPT_MODE, keySpec, macSizeNonceSpec);
           // The input must end with the 16-byte tag; a tag mismatch or any other failure surfaces
           // as a RuntimeException.
           return decodeCipher.doFinal(cipherText);
        } catch (final Exception e) {
            throw new RuntimeException(e);
        }
    }
}
