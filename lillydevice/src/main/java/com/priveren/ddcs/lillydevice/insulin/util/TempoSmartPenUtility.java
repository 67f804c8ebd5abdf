package com.priveren.ddcs.lillydevice.insulin.util;

import com.priveren.ddcs.lillydevice.common.LillyBleDeviceUUIDs;
import com.priveren.ddcs.lillydevice.insulin.InjectorConfig;
import com.priveren.ddcs.lillydevice.insulin.profile.InjectorProfileV6;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

public final class TempoSmartPenUtility {
    private static final String INJECTOR_SERVICE_UUID = "0000FDC7-0000-1000-8000-00805f9b34fb";
    private static final String ENCRYPTED_SHARED_PREFERENCES_FILENAME = "encrypted_shared_preferences";

    /**
     * Get Injector Service UUID
     *
     * @return UUID
     */
    public static String getInjectorServiceUuid() {
        return INJECTOR_SERVICE_UUID;
    }

    /**
     * Get Encrypted SharedPreferences Filename
     *
     * @return SharedPreferences filename
     */
    public static String getEncryptedSharedPreferencesFilename() {
        return ENCRYPTED_SHARED_PREFERENCES_FILENAME;
    }

    /**
     * Returns true if the payload for the specified characteristic UUID should be encrypted, and
     * false otherwise.
     *
     * @param characteristicUuid Characteristic UUID
     * @return True or false
     */
    public static boolean isCharacteristicEncrypted(UUID characteristicUuid,
                                                     InjectorConfig injectorConfig) {
        // This mixes UUIDs taken from the config with fixed profile constants. The list is rebuilt
        // on every call.
        List<UUID> uuidList = Arrays.asList(injectorConfig.getInjectorEventCharacteristicUUID(),
                injectorConfig.getInjectorEventRACPCharacteristicUUID(),
                injectorConfig.getInsulinDoseCharacteristicUUID(),
                injectorConfig.getInsulinDoseRACPCharacteristicUUID(),
                injectorConfig.getSessionControlPointCharacteristicUUID(),
                InjectorProfileV6.UtilityService.COMPILER_REVISION,
                InjectorProfileV6.UtilityService.BATTERY_VOLTAGE_CHARACTERISTIC,
                InjectorProfileV6.UtilityService.HIBERNATION_RESET,
                InjectorProfileV6.UtilityService.SET_PROGRAM_TO_OTP_FLAG,
                InjectorProfileV6.InjectorCharacteristics.VENDOR_MEDICATION_ID_CHARACTERISTIC_UUID,
                LillyBleDeviceUUIDs.SYSTEM_ID_CHARACTERISTIC_UUID);
        // The encrypted flag is checked first. When the config is not encrypted, this returns
        // false even for listed UUIDs.
        return injectorConfig.isEncrypted() && uuidList.contains(characteristicUuid);
    }

    /**
     * Returns true if the timestamp for the specified characteristic payload should be excluded,
     * and false otherwise.
     *
     * @param characteristicUuid Characteristic UUID
     * @return True or false
     */
    public static boolean isTimestampExcluded(UUID characteristicUuid) {
        // Only the system ID characteristic is excluded, and a null UUID gives false.
        return Objects.equals(LillyBleDeviceUUIDs.SYSTEM_ID_CHARACTERISTIC_UUID, characteristicUuid);
    }

    /**
     * Returns true if the payload for the specified write-characteristic UUID should be encrypted, and
     * false otherwise.
     *
     * @param characteristicUuid Characteristic UUID
     * @return True or false
     */
    public static boolean isWriteEncrypted(UUID characteristicUuid,
                                            InjectorConfig injectorConfig) {
        List<UUID> uuidList = Arrays.asList(injectorConfig.getInjectorEventRACPCharacteristicUUID(),
                injectorConfig.getInsulinDoseRACPCharacteristicUUID(),
                injectorConfig.getSessionControlPointCharacteristicUUID(),
                InjectorProfileV6.UtilityService.HIBERNATION_RESET,
                InjectorProfileV6.UtilityService.SET_PROGRAM_TO_OTP_FLAG);
        // The result comes from list membership alone; injectorConfig.isEncrypted() is not read.
        // Every UUID listed here also appears in isCharacteristicEncrypted's list.
        return uuidList.contains(characteristicUuid);
    }

    /**
     * Concatenates two byte arrays
     *
     * @return Byte array
     */
    public static byte[] concatByteArrays(byte[] byteArrayOne, byte[] byteArrayTwo) {
        // The result is byteArrayOne followed by byteArrayTwo, so 3 and 2 bytes give a 5-byte
        // array. A null argument throws NullPointerException.
        byte[] newArr = ByteBuffer.allocate(byteArrayOne.length + byteArrayTwo.length)
                .put(byteArrayOne)
                .put(byteArrayTwo)
                .array();

        return newArr;
    }

    /**
     * Checks if the 5-byte timestamp at the start of the plain text matches the raw session time
     *
     * @return boolean
     */
    public static boolean isTimeValid(byte[] plaintext, byte[] rawSessionTime) {
        byte[] plaintextTimestamp = new byte[5];
        // This throws an index exception when plaintext is shorter than 5 bytes. Bytes after the
        // fifth are ignored.
        System.arraycopy(plaintext, 0, plaintextTimestamp, 0, 5);

        // Arrays.equals also compares length, so rawSessionTime must be exactly 5 bytes to match.
        // A null rawSessionTime gives false.
        return java.util.Arrays.equals(rawSessionTime, plaintextTimestamp);
    }
}
