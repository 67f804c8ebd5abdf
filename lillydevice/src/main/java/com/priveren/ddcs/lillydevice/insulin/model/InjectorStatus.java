/*
 * Decodes an 8-bit status flag set into one boolean per bit, and keeps an 8-character binary text
 * of the low byte, which toString returns. All decoding happens once in the constructor; the
 * getters only return stored fields.
 */
package com.priveren.ddcs.lillydevice.insulin.model;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Locale;

public class InjectorStatus implements Serializable {

    private static final long serialVersionUID = -5224128964633980258L;

    private int rawFlags;
    private String rawFlagsAsString;
    private boolean none;
    private boolean batteryLow;
    private boolean counterSensorFault;
    private boolean generalFault;
    private boolean timeFault;
    private boolean cartridgeRemoved;
    private boolean batteryCharging;
    private boolean unreadDosesPresent;
    private boolean medicationSensorFault;

    public InjectorStatus(int rawFlags) {
        this.rawFlags = rawFlags;
        int numBits = 32;
        int dropBits = 24;

        // Binary digits read as a decimal number, zero-padded, keeping only the low 8 bits
        BigInteger bigIntegerRawFlag = new BigInteger(Integer.toBinaryString(rawFlags));
        // Trace for 0x41: toBinaryString gives 1000001, this is padded to 32 digits, and
        // substring(24) keeps 01000001. Negative values already yield 32 digits, so the padded
        // text never exceeds 32 characters.
        rawFlagsAsString = String.format(Locale.US, "%0" + numBits + "d", bigIntegerRawFlag).substring(dropBits);

        // none is set only for zero. Any nonzero value clears it, even 0x100, which sets none of
        // the eight flags below.
        if (rawFlags == 0) {
            none = true;
        } else {
            // Each mask tests one of the low eight bits, 0x01 through 0x80; bits above 0x80 are
            // ignored.
            batteryLow = (rawFlags & 0x01) > 0;
            counterSensorFault = (rawFlags & 0x02) > 0;
            generalFault = (rawFlags & 0x04) > 0;
            timeFault = (rawFlags & 0x08) > 0;
            cartridgeRemoved = (rawFlags & 0x10) > 0;
            batteryCharging = (rawFlags & 0x20) > 0;
            unreadDosesPresent = (rawFlags & 0x40) > 0;
            medicationSensorFault = (rawFlags & 0x80) > 0;
        }
    }

    public int getRawFlags() {
        return rawFlags;
    }

    public boolean isNone() {
        return none;
    }

    public boolean isBatteryLow() {
        return batteryLow;
    }

    public boolean isCounterSensorFault() {
        return counterSensorFault;
    }

    public boolean isGeneralFault() {
        return generalFault;
    }

    public boolean isTimeFault() {
        return timeFault;
    }

    public boolean isCartridgeRemoved() {
        return cartridgeRemoved;
    }

    public boolean isBatteryCharging() {
        return batteryCharging;
    }

    public boolean isUnreadDosesPresent() {
        return unreadDosesPresent;
    }

    public boolean isMedicationSensorFault() {
        return medicationSensorFault;
    }

    @Override
    public String toString() {
        return rawFlagsAsString;
    }
}
