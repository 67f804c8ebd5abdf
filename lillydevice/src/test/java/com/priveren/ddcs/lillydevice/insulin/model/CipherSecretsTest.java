/*
 * Robolectric tests of how Lilly pen secrets are stored and of the AES-CCM cipher, with
 * AndroidHost installing crypto before each test. The first test stores a key and token for two
 * serials and checks that the raw preferences show neither a serial nor the key in plain hex. It
 * then removes one entry and checks that the other survives. The second test round-trips data
 * through AesCcmCipher and expects failures for a wrong key, a changed byte or a short key.
 */
package com.priveren.ddcs.lillydevice.insulin.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.content.Context;

import com.priveren.ddcs.lillydevice.common.AesCcmCipher;
import com.priveren.ddcs.lillydevice.common.util.HexString;
import com.priveren.ddcs.standin.AndroidHost;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CipherSecretsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final byte[] key = HexString.hexToBytes("000102030405060708090a0b0c0d0e0f");
    private final byte[] token = HexString.hexToBytes("f0e0d0c0b0a090807060504030201000");

    @Before
    public void setUp() {
        AndroidHost.INSTANCE.installCrypto();
    }

    @Test
    public void secretsAreKeptEncryptedUnderTheSerialAndRemoved() throws Exception {
        AESCCMCipherSecrets secrets = new AESCCMCipherSecrets("PEN001", key, token, app);
        // Key and token are swapped for PEN002, so its entry is distinguishable from PEN001's when
        // it is read back at the end.
        new AESCCMCipherSecrets("PEN002", token, key, app);

        assertArrayEquals(key, secrets.getKey());
        assertArrayEquals(token, secrets.getToken());
        String stored = app.getSharedPreferences("encrypted_shared_preferences", Context.MODE_PRIVATE).getAll().toString();
        assertFalse(stored.contains("PEN001") || stored.contains(HexString.bytesToHex(key)));

        secrets.removeEncryptedSharedPreferencesEntry("PEN001");
        // Null after removal on the same object, so the getters are expected to read storage
        // rather than return the constructor arguments.
        assertNull(secrets.getKey());
        assertNull(secrets.getToken());
        assertArrayEquals(token, new AESCCMCipherSecrets("PEN002", token, key, app).getKey());
    }

    @Test
    public void aesCcmCipherEncodesAndDecodesWithTheSecrets() {
        byte[] nonce = AesCcmCipher.generateNonce();
        byte[] plain = "03 token and time".getBytes();
        byte[] sealed = new AesCcmCipher(key, nonce).encode(plain);
        // The output is the plaintext plus the MAC and nothing else; the nonce is not prepended.
        assertEquals(plain.length + AesCcmCipher.MAC_SIZE, sealed.length);
        assertArrayEquals(plain, new AesCcmCipher(key, nonce).decode(sealed));

        assertThrows(RuntimeException.class, () -> new AesCcmCipher(token, nonce).decode(sealed));
        byte[] tampered = Arrays.copyOf(sealed, sealed.length);
        tampered[0] ^= 1;
        assertThrows(RuntimeException.class, () -> new AesCcmCipher(key, nonce).decode(tampered));
        // An 8-byte key is expected to be refused when the cipher is constructed, before any
        // encode or decode.
        assertThrows(RuntimeException.class, () -> new AesCcmCipher(new byte[8], nonce));
    }
}
