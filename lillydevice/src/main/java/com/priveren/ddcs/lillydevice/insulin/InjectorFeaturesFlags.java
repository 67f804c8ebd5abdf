package com.priveren.ddcs.lillydevice.insulin;

import java.io.Serializable;
import java.math.BigInteger;

/**
 * Class to parse and represent any flags provided in the Injector Features for bit information
 */
public class InjectorFeaturesFlags implements Serializable {

    /**
     * Serialization version id
     */
    private static final long serialVersionUID = -3993226268981644274L;

    /**
     * The raw Integer value represented by the feature flags
     */
    private int rawFlags;
    /**
     * The lowest 15 bits of the flags as a human readable String
     */
    private String rawFlagsAsString;

    /**
     * Feature Flag for no bit flags present
     */
    private boolean none;
    /**
     * Feature Flag for Incomplete Doses
     */
    private boolean incompleteDoseSupported;
    /**
     * Feature Flag for Insulin Dose Contexts
     */
    private boolean insulinDoseContextSupported;
    /**
     * Feature Flag for Priming Doses
     */
    private boolean primingDoseSupported;
    /**
     * Feature Flag for Battery Low Warnings
     */
    private boolean batteryLowSupported;
    /**
     * Feature Flag for Counter Sensor faults
     */
    private boolean counterSensorFaultSupported;
    /**
     * FEature Flag for Non-Counter Sensor related faults
     */
    private boolean generalFaultSupported;
    /**
     * Feature Flag for time related fault
     */
    private boolean timeFaultSupported;
    /**
     * Feature Flag for multiple bonds
     */
    private boolean multipleBondsSupported;
    /**
     * Feature Flag for Encrypting/Securing Data
     */
    private boolean encryptionSupported;
    /**
     * Feature Flag for Detecting Cartridges
     */
    private boolean cartridgeDetectionSupported;
    /**
     * Feature Flag for Detecting Battery Charging Status
     */
    private boolean batteryChargingDetectionSupported;
    /**
     * Feature Flag for Injector Events
     */
    private boolean injectorEventsSupported;
    /**
     * Feature Flag for Session Control (Handling responses from commands in a session)
     */
    private boolean sessionControlSupported;
    /**
     * Feature Flag indicating Injectors with unread doses present in the dose history
     */
    private boolean unreadDosesPresentSupported;
    /**
     * Feature Flag for Medication Sensor Faults
     */
    private boolean medicationSensorFaultSupported;

    /**
     * Decodes bits 0 to 14 of rawFlags, one field per bit, from incompleteDoseSupported at bit 0
     * up to medicationSensorFaultSupported at bit 14. Higher bits are kept in rawFlags but set no
     * field.
     */
    public InjectorFeaturesFlags(int rawFlags) {
        // In the string built next, the binary digits are read as a decimal BigInteger only so
        // %032d can left-pad them with zeros to 32 characters. substring(17) then keeps the last
        // 15, bits 14 to 0. Example: 0x105 gives "000000100000101".
        this.rawFlags = rawFlags;

        // Pad the human readable string with 0's and assign to rawFlagsAsString for printing
        rawFlagsAsString = String.format("%032d", new BigInteger(Integer.toBinaryString(rawFlags))).substring(17);

        // none is true only for exactly 0, and then every feature field stays false. A nonzero
        // value with only bits 15 and up set leaves none false and every feature false as well.
        if (rawFlags == 0) {
            none = true;
        } else {
            // Each mask tests a single bit, from 0x1 (bit 0) to 0x4000 (bit 14). "> 0" is enough
            // because none of these masks reaches the sign bit.
            incompleteDoseSupported = (rawFlags & 0x1) > 0;
            insulinDoseContextSupported = (rawFlags & 0x2) > 0;
            primingDoseSupported = (rawFlags & 0x4) > 0;
            batteryLowSupported = (rawFlags & 0x8) > 0;
            counterSensorFaultSupported = (rawFlags & 0x10) > 0;
            generalFaultSupported = (rawFlags & 0x20) > 0;
            timeFaultSupported = (rawFlags & 0x40) > 0;
            multipleBondsSupported = (rawFlags & 0x80) > 0;
            encryptionSupported = (rawFlags & 0x100) > 0;
            cartridgeDetectionSupported = (rawFlags & 0x200) > 0;
            batteryChargingDetectionSupported = (rawFlags & 0x400) > 0;
            injectorEventsSupported = (rawFlags & 0x800) > 0;
            sessionControlSupported = (rawFlags & 0x1000) > 0;
            unreadDosesPresentSupported = (rawFlags & 0x2000) > 0;
            medicationSensorFaultSupported = (rawFlags & 0x4000) > 0;
        }
    }

    /**
     * @return Raw Integer Feature Flags
     */
    public int getRawFlags() {
        // Includes any bits above 14 that no field decodes.
        return this.rawFlags;
    }

    /**
     * @return Whether no feature flags were present
     */
    public boolean isNone() {
        return this.none;
    }

    /**
     * @return Whether the feature for supporting incomplete doses is present
     */
    public boolean isIncompleteDoseSupported() {
        return this.incompleteDoseSupported;
    }

    /**
     * @return Whether the feature for supporting Insulin Dose contexts is present
     */
    public boolean isInsulinDoseContextSupported() {
        return this.insulinDoseContextSupported;
    }

    /**
     * @return Whether the feature for supporting Priming Doses is present
     */
    public boolean isPrimingDoseSupported() {
        return this.primingDoseSupported;
    }

    /**
     * @return Whether the feature for supporting Battery Low Warnings is present
     */
    public boolean isBatteryLowSupported() {
        return this.batteryLowSupported;
    }

    /**
     * @return Whether the feature for supporting Counter Sensor Faults is present
     */
    public boolean isCounterSensorFaultSupported() {
        return this.counterSensorFaultSupported;
    }

    /**
     * @return Whether the feature for supporting General Faults is present
     */
    public boolean isGeneralFaultSupported() {
        return this.generalFaultSupported;
    }

    /**
     * @return Whether the feature for supporting Time Faults is present
     */
    public boolean isTimeFaultSupported() {
        return this.timeFaultSupported;
    }

    /**
     * @return Whether the feature for supporting Multiple Bonds is present
     */
    public boolean isMultipleBondsSupported() {
        return this.multipleBondsSupported;
    }

    /**
     * @return Whether the feature for supporting Encryption is present
     */
    public boolean isEncryptionSupported() {
        return this.encryptionSupported;
    }

    /**
     * @return Whether the feature for supporting Cartridge Detection is present
     */
    public boolean isCartridgeDetectionSupported() {
        return this.cartridgeDetectionSupported;
    }

    /**
     * @return Whether the feature for supporting Battery Charging Detection is present
     */
    public boolean isBatteryChargingDetectionSupported() {
        return this.batteryChargingDetectionSupported;
    }

    /**
     * @return Whether the feature for supporting Injector Events is present
     */
    public boolean isInjectorEventsSupported() {
        return this.injectorEventsSupported;
    }

    /**
     * @return Whether the feature for supporting Session Control is present
     */
    public boolean isSessionControlSupported() {
        return this.sessionControlSupported;
    }

    /**
     * @return Whether Injector has Unread doses present in its dose history
     */
    public boolean isUnreadDosesPresentSupported() { return this.unreadDosesPresentSupported; }

    /**
     * @return Whether the feature for supporting Medication Sensor Faults is present
     */
    public boolean isMedicationSensorFaultSupported() {
        return this.medicationSensorFaultSupported;
    }

    /**
     * Returns only the 15-digit string, so bits 15 and up never show in toString even though
     * getRawFlags keeps them.
     */
    @Override
    public String toString() {
        return rawFlagsAsString;
    }
}
