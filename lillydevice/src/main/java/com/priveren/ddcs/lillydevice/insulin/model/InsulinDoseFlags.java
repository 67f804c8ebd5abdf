/*
 * Decodes a raw dose flag word into one boolean per bit, bits 0 through 10, and keeps an
 * 11-character binary string for toString. All decoding happens once, in the constructor; the
 * getters only return the stored results. A raw value of zero sets only the none flag and leaves
 * every bit flag false. The class is Serializable, with a fixed serialVersionUID.
 */
package com.priveren.ddcs.lillydevice.insulin.model;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Locale;

public final class InsulinDoseFlags implements Serializable {

    private static final long serialVersionUID = -5224128964633980258L;

    private int rawFlags;
    private String rawFlagsAsString;
    private boolean incompleteDose;
    private boolean primingDose;
    private boolean requestedUnitsPresent;
    private boolean estimatedRemainingUnitsPresent;
    private boolean cartridgeLoadDatePresent;
    private boolean injectorStatusPresent;
    private boolean doseContextPresent;
    private boolean halfUnits;
    private boolean dialUnits;
    private boolean failedToLoadDosePresent;
    private boolean failedToSaveDosePresent;

    /**
     * Set only by the constructor, and only when the raw word is exactly zero.
     */
    private boolean none;

    /**
     * The binary digits are parsed as a decimal number only so that %032d can zero-pad them. For
     * example, 0x45 gives "1000101", which is padded with 25 leading zeros, and substring(21) then
     * leaves "00001000101". A negative value already yields all 32 digits, so the same cut still
     * works.
     */
    public InsulinDoseFlags(int rawFlags) {
        this.rawFlags = rawFlags;
        // keep only the lowest 11 bits of the 32-digit binary string
        this.rawFlagsAsString = String.format(Locale.US, "%032d", new BigInteger(Integer.toBinaryString(rawFlags)))
                .substring(21);

        // The early return skips the bit tests, which would all give false for zero anyway.
        if (rawFlags == InsulinDoseExtendedFlags.NONE) {
            none = true;

            return;
        }

        // 1b - Incomplete Dose
        this.incompleteDose = (rawFlags & 0x01) > 0;

        // 1b - Priming Dose
        this.primingDose = (rawFlags & 0x02) > 0;

        // 1b - Requested Units Present
        this.requestedUnitsPresent = (rawFlags & 0x04) > 0;

        // 1b - Estimated Remaining Units Present
        this.estimatedRemainingUnitsPresent = (rawFlags & 0x08) > 0;

        // 1b - Cartridge Load Date Present
        this.cartridgeLoadDatePresent = (rawFlags & 0x10) > 0;

        // 1b - Injector Status Present
        this.injectorStatusPresent = (rawFlags & 0x20) > 0;

        // 1b - Dose Context Present
        this.doseContextPresent = (rawFlags & 0x40) > 0;

        // 1b -  Half Units
        this.halfUnits = (rawFlags & 0x80) > 0;

        // 1b - Dial Units
        this.dialUnits = (rawFlags & 0x100) > 0;

        // 1b - Failed To Load Dose Present
        this.failedToLoadDosePresent = (rawFlags & 0x200) > 0;

        // 1b - Failed To Save Dose Present
        this.failedToSaveDosePresent = (rawFlags & 0x400) > 0;
    }

    public int getRawFlags() {
        return this.rawFlags;
    }

    public boolean isIncompleteDose() {
        return this.incompleteDose;
    }

    public boolean isPrimingDose() {
        return this.primingDose;
    }

    public boolean isRequestedUnitsPresent() {
        return this.requestedUnitsPresent;
    }

    public boolean isEstimatedRemainingUnitsPresent() {
        return this.estimatedRemainingUnitsPresent;
    }

    public boolean isCartridgeLoadDatePresent() {
        return this.cartridgeLoadDatePresent;
    }

    public boolean isInjectorStatusPresent() {
        return this.injectorStatusPresent;
    }

    public boolean isDoseContextPresent() {
        return this.doseContextPresent;
    }

    public boolean isHalfUnits() {
        return this.halfUnits;
    }

    public boolean isDialUnits() {
        return this.dialUnits;
    }

    public boolean isFailedToLoadDosePresent() {
        return this.failedToLoadDosePresent;
    }

    public boolean isFailedToSaveDosePresent() {
        return this.failedToSaveDosePresent;
    }

    public boolean isNone() {
        return this.none;
    }

    @Override
    public String toString() {
        return this.rawFlagsAsString;
    }

    /**
     * Changes only this boolean; rawFlags and the string returned by toString still show the bit
     * as it was decoded.
     */
    public void setDoseContextPresent(boolean doseContextPresent) {
        this.doseContextPresent = doseContextPresent;
    }
}
