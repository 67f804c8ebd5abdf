/*
 * Holds the Bluetooth UUIDs for the injector profile whose version string is "5.0", with injector
 * service and event service characteristics in two nested groups. Its constants match
 * InjectorProfileTempoSmartButton2 one for one apart from PROFILE_VERSION, and none of its classes
 * can be instantiated.
 */
package com.priveren.ddcs.lillydevice.insulin.profile;

import java.util.UUID;

public class InjectorProfileV5 {

    public static final String PROFILE_VERSION = "5.0";

    /**
     * Short IDs become full UUIDs as prefix + ID + suffix; for example, "FDC7" gives
     * 0000FDC7-0000-1000-8000-00805f9b34fb.
     */
    private static final String UUID_PREFIX = "0000";

    private static final String UUID_SUFFIX = "-0000-1000-8000-00805f9b34fb";

    /**
     * Throws so that this constants holder is never instantiated.
     */
    private InjectorProfileV5() {
        throw new IllegalStateException("InjectorProfileV5");
    }

    public static class InjectorCharacteristics {

        private InjectorCharacteristics() {
            throw new IllegalStateException("InjectorCharacteristics");
        }

        public static final UUID STATUS_CHARACTERISTIC_UUID = getCharacteristic("7C7EE15E-F61D-4BEE-972D-D09F13F486A2");
        public static final UUID FEATURES_CHARACTERISTIC_UUID = getCharacteristic("9DD914AC-35BC-4AD7-8E26-560AC04AF548");
        public static final UUID CURRENT_TIME_CHARACTERISTIC_UUID = getCharacteristic("9C977568-D7B5-410C-A20F-3FEAF43685B7");
        public static final UUID INSULIN_DOSE_CHARACTERISTIC_UUID = getCharacteristic("7FEA9DED-D736-4ED4-8687-D17622F31FAF");
        public static final UUID INSULIN_DOSE_CONTEXT_CHARACTERISTIC_UUID = getCharacteristic("B0B4673A-741F-49ED-A781-0FD66D5EDEB8");
        /**
         * Expanded from a 16-bit ID, unlike its neighbours, which are written as full 128-bit
         * UUIDs.
         */
        public static final UUID INSULIN_DOSE_RACP_CHARACTERISTIC_UUID = getFullCharacteristicUUID("2A52");
        public static final UUID SESSION_CONTROL_POINT_CHARACTERISTIC_UUID = getCharacteristic("8CE09B0C-6A7F-48DC-8679-19D7CF5BC35B");
        public static final UUID INJECTOR_SERVICE_CHARACTERISTIC_UUID = getFullCharacteristicUUID("FDC7");

        private static UUID getFullCharacteristicUUID(String uuid) {
            return UUID.fromString(String.format("%s%s%s", UUID_PREFIX, uuid, UUID_SUFFIX));
        }
    }

    public static class InjectorEventCharacteristics {

        private InjectorEventCharacteristics() {
            throw new IllegalStateException("InjectorEventCharacteristics");
        }

        public static final UUID EVENT_UUID = getCharacteristic("A08D0629-1ED8-4002-8AA9-3952E8990BB9");
        public static final UUID CHARACTERISTIC_UUID = getCharacteristic("3A42BD64-FE6E-4B53-BA69-0B3AEB15040E");
        /**
         * Same UUID as INSULIN_DOSE_RACP_CHARACTERISTIC_UUID, since both expand "2A52".
         */
        public static final UUID RACP_CHARACTERISTIC_UUID = getFullCharacteristicUUID("2A52");

        private static UUID getFullCharacteristicUUID(String uuid) {
            return UUID.fromString(String.format("%s%s%s", UUID_PREFIX, uuid, UUID_SUFFIX));
        }

    }

    /**
     * Parses a full UUID string as given, in upper or lower case; a malformed string throws
     * IllegalArgumentException during class initialisation.
     */
    private static UUID getCharacteristic(String uuid) {
        return UUID.fromString(uuid);
    }

}
