/*
 * Holds the Bluetooth UUIDs for the injector profile whose version string is "6.0". Besides the
 * injector and event groups, it adds an outer constant for the device information service and a
 * UtilityService group. Its injector group also adds vendor medication ID and serial number
 * characteristics. Each nested group carries its own short-ID expander, and every constructor
 * throws, so all the classes only hold constants.
 */
package com.priveren.ddcs.lillydevice.insulin.profile;

import java.util.UUID;

public class InjectorProfileV6 {

    public static final String PROFILE_VERSION = "6.0";

    /**
     * Prefix + 16-bit ID + suffix gives the full Bluetooth base form; for example, "FDC7" becomes
     * 0000FDC7-0000-1000-8000-00805f9b34fb.
     */
    private static final String UUID_PREFIX = "0000";

    private static final String UUID_SUFFIX = "-0000-1000-8000-00805f9b34fb";

    private InjectorProfileV6() {
        throw new IllegalStateException("InjectorProfileV6");
    }

    /**
     * Written out in full; it equals what prefix + "180a" + suffix would produce.
     */
    public final static UUID DEVICE_INFORMATION_SERVICE = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");

    /**
     * Groups the utility service with its characteristics, all given as full 128-bit UUIDs.
     */
    public static class UtilityService {
        private UtilityService() {
            throw new IllegalStateException("UtilityService");
        }

        public final static UUID TEMPOSMARTPEN_UTILITY_SERVICE = getCharacteristic("BB1EEDFE-44A2-01C0-5137-DABE3413102F");

        public final static UUID COMPILER_REVISION = getCharacteristic("A4CF1D30-5B01-4EFE-A8C9-FD57BA1257A4");
        public final static UUID BATTERY_VOLTAGE_CHARACTERISTIC = getCharacteristic("D81A1682-9138-11EA-BB37-0242AC130002");
        public final static UUID SET_PROGRAM_TO_OTP_FLAG = getCharacteristic("C9824255-F436-B1AA-A904-03011E105512");
        public final static UUID HIBERNATION_RESET = getCharacteristic("C982FB64-F436-B1AA-A904-03011E105512");

        private static UUID getFullCharacteristicUUID(String uuid) {
            return UUID.fromString(String.format("%s%s%s", UUID_PREFIX, uuid, UUID_SUFFIX));
        }
    }


    public static class InjectorCharacteristics {

        private InjectorCharacteristics() {
            throw new IllegalStateException("InjectorCharacteristics");
        }

        /**
         * Expanded from "FDC7", so it equals INJECTOR_SERVICE_CHARACTERISTIC_UUID in the 3.0 and
         * 5.0 profile classes.
         */
        public final static UUID INJECTOR_SERVICE_CHARACTERISTIC_UUID = getFullCharacteristicUUID("FDC7");

        public final static UUID STATUS_CHARACTERISTIC_UUID = getCharacteristic("7C7EE15E-F61D-4BEE-972D-D09F13F486A2");
        public final static UUID FEATURES_CHARACTERISTIC_UUID = getCharacteristic("9DD914AC-35BC-4AD7-8E26-560AC04AF548");
        public final static UUID CURRENT_TIME_CHARACTERISTIC_UUID = getCharacteristic("9C977568-D7B5-410C-A20F-3FEAF43685B7");
        public final static UUID INSULIN_DOSE_CHARACTERISTIC_UUID = getCharacteristic("7FEA9DED-D736-4ED4-8687-D17622F31FAF");
        public final static UUID INSULIN_DOSE_RACP_CHARACTERISTIC_UUID = getFullCharacteristicUUID("2A52");
        public final static UUID SESSION_CONTROL_POINT_CHARACTERISTIC_UUID = getCharacteristic("8CE09B0C-6A7F-48DC-8679-19D7CF5BC35B");
        /**
         * These two characteristics appear in this group but not in the injector groups of the 3.0
         * and 5.0 profile classes.
         */
        public final static UUID VENDOR_MEDICATION_ID_CHARACTERISTIC_UUID = getCharacteristic("1424DD00-70BC-4AE0-A044-3ED3DEC9C9D3");
        public final static UUID SERIAL_NUMBER_CHARACTERISTIC_UUID = getCharacteristic("203AE1AA-8BC7-41AA-5346-17AB1341A31A");


        private static UUID getFullCharacteristicUUID(String uuid) {
            return UUID.fromString(String.format("%s%s%s", UUID_PREFIX, uuid, UUID_SUFFIX));
        }
    }

    public static class InjectorEventCharacteristics {

        private InjectorEventCharacteristics() {
            throw new IllegalStateException("InjectorEventCharacteristics");
        }

        /**
         * Same UUID string as EVENT_UUID in the 3.0 and 5.0 profile classes, named SERVICE_UUID
         * here.
         */
        public final static UUID SERVICE_UUID = getCharacteristic("A08D0629-1ED8-4002-8AA9-3952E8990BB9");
        public final static UUID CHARACTERISTIC_UUID = getCharacteristic("3A42BD64-FE6E-4B53-BA69-0B3AEB15040E");
        /**
         * Equals INSULIN_DOSE_RACP_CHARACTERISTIC_UUID, as both expand "2A52".
         */
        public final static UUID RACP_CHARACTERISTIC_UUID = getFullCharacteristicUUID("2A52");

        private static UUID getFullCharacteristicUUID(String uuid) {
            return UUID.fromString(String.format("%s%s%s", UUID_PREFIX, uuid, UUID_SUFFIX));
        }

    }

    /**
     * Shared by all the nested groups; it parses full UUID strings and throws
     * IllegalArgumentException on a malformed one, which would fail class initialisation.
     */
    private static UUID getCharacteristic(String uuid) {
        return UUID.fromString(uuid);
    }
}
