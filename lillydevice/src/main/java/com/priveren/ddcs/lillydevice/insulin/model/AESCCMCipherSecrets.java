/*
 * Keeps a pen's AES-CCM key and token in encrypted shared preferences, stored under its serial
 * number as one JSON string with both values in hex, in the form {"key":"0a1b","token":"ff"}. The
 * constructor writes that entry. getKey and getToken each read it back, parse the JSON and decode
 * one field, and both delete the entry if it cannot be parsed. The serial number fixed at
 * construction selects which entry the getters read.
 */
package com.priveren.ddcs.lillydevice.insulin.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import com.priveren.ddcs.lillydevice.common.util.HexString;
import com.priveren.ddcs.lillydevice.insulin.util.TempoSmartPenUtility;

import java.io.IOException;
import java.security.GeneralSecurityException;

import org.json.JSONException;
import org.json.JSONObject;

public class AESCCMCipherSecrets {

    private String encryptedSharedPreferencesKey;
    private SharedPreferences encryptedSharedPreferences;
    private final String serialNumber;

    /**
     * Blocks construction without a serial number, key, token and context; it throws even if
     * reached by reflection.
     */
    private AESCCMCipherSecrets() throws IllegalAccessException {
        throw new IllegalAccessException("You may not instantiate AESCCMCipherSecret without arguments");
    }

    /**
     * Writing with the same serial number replaces any earlier entry. apply() updates the
     * in-memory preferences at once and writes to disk in the background. GeneralSecurityException
     * and IOException come from the master key and preferences setup, and JSONException comes from
     * building the JSON.
     */
    public AESCCMCipherSecrets(String serialNumber, byte[] key, byte[] token, Context context) throws GeneralSecurityException, IOException, JSONException {
        this.serialNumber = serialNumber;

        // Returns the alias of the master key in the Android keystore, creating the key on first
        // use.
        encryptedSharedPreferencesKey = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC);

        // Preference names are encrypted deterministically with AES256-SIV, so lookups by serial
        // number still work; values use AES256-GCM.
        encryptedSharedPreferences = EncryptedSharedPreferences.create(TempoSmartPenUtility.getEncryptedSharedPreferencesFilename(),
                encryptedSharedPreferencesKey,
                context,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        );

        SharedPreferences.Editor editor = encryptedSharedPreferences.edit();

        editor = encryptedSharedPreferences.edit();
        editor.putString(serialNumber, keyAndTokenToJsonString(key, token));
        editor.apply();

    }

    private String keyAndTokenToJsonString(byte[] key, byte[] token) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("key", HexString.bytesToHex(key));
        json.put("token", HexString.bytesToHex(token));
        return json.toString();
    }

    /**
     * Get the AES-CCM cipher Secret key from encrypted shared preferences
     *
     * @return Secret key, or null if none exists
     */
    public byte[] getKey() {
        if (encryptedSharedPreferences == null) {
            Log.d("TEST", "***** Null EncryptedSharedPreferences received.");
            return null;
        }

        // Read the key and token entry for the serial number from encrypted shared prefs
        String jsonString = encryptedSharedPreferences.getString(serialNumber, "");
        Log.d("TEST", "***** Read the json String from EncryptedSharedPreferences.");

        // getString falls back to the empty default when no entry exists for this serial number,
        // and that case is reported as null.
        if (jsonString.isEmpty()) {
            return null;
        }

        try {
            JSONObject root = new JSONObject(jsonString);
            root.getString("key");
            Log.d("TEST", "***** Read the JSONObject's key.");

            return HexString.hexToBytes(root.getString("key"));
        } catch (JSONException ex) {
            ex.printStackTrace();
            SharedPreferences.Editor editor = encryptedSharedPreferences.edit();
            editor.remove(serialNumber);
            editor.apply();
            return null;
        }
    }

    /**
     * Get the AES-CCM cipher token from encrypted shared preferences
     *
     * @return token, or null if none exists
     */
    public byte[] getToken() {
        if (encryptedSharedPreferences == null) {
            Log.d("TEST", "***** Null EncryptedSharedPreferences received.");
            return null;
        }

        // Read the key and token entry for the serial number from encrypted shared prefs
        String jsonString = encryptedSharedPreferences.getString(serialNumber, "");
        Log.d("TEST", "***** Read the json String from EncryptedSharedPreferences.");

        if (jsonString.isEmpty()) {
            return null;
        }

        try {
            JSONObject root = new JSONObject(jsonString);
            // A missing key still fails the read, as before
            root.getString("key");
            Log.d("TEST", "***** Read the JSONObject's key.");

            // Decodes the token's hex text back to bytes; a missing token field throws
            // JSONException and clears the entry just as a bad key does.
            return HexString.hexToBytes(root.getString("token"));
        } catch (JSONException ex) {
            ex.printStackTrace();
            SharedPreferences.Editor editor = encryptedSharedPreferences.edit();
            editor.remove(serialNumber);
            editor.apply();
            return null;
        }
    }

    /**
     * Takes its own serial number, so it can remove an entry other than the one this object reads;
     * removing an absent name changes nothing.
     */
    public void removeEncryptedSharedPreferencesEntry(String serialNumber) {
        SharedPreferences.Editor editor = encryptedSharedPreferences.edit();
        editor.remove(serialNumber);
        editor.apply();
    }

}
