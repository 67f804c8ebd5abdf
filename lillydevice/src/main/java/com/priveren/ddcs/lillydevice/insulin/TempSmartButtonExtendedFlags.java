package com.priveren.ddcs.lillydevice.insulin;

import com.priveren.ddcs.lillydevice.insulin.model.InsulinDoseExtendedFlags;

import java.io.Serializable;
import java.math.BigInteger;

/**
 * Class to parse and represent any flags provided in the Insulin Contexts for the extended information
 */
public class TempSmartButtonExtendedFlags implements Serializable, InsulinDoseExtendedFlags {

    /**
     * Serialization ID
     */
    private static final long serialVersionUID = -483168751862100958L;

    /**
     * The raw Integer value represented by the extended flags
     */
    private int rawFlags;
    /**
     * The lowest 20 bits of the extended flags as a human readable String
     */
    private String rawFlagsAsString;
    /**
     * Extended Flag for no bit extended flags present
     */
    private boolean none;
    /**
     * Extended Flag to indicate that there are injected unit errors
     */
    private boolean injectedUnitsError;
    /**
     * Extended Flag to indicate that there are vendor medication errors
     */
    private boolean vendorMedicationError;
    /**
     * Extended Flag to indicate that there are RTC errors
     */
    private boolean rtcError;

    /**
     * The masks split the low 20 bits: 0x5FF (bits 0 to 8 and bit 10) for injected units, 0x7F800
     * (bits 11 to 18) for vendor medication, and 0x80000 (bit 19) for RTC. Example: 0x801 sets
     * both injectedUnitsError and vendorMedicationError.
     */
    public TempSmartButtonExtendedFlags(int rawFlags) {
        // substring(12) of the 32-character padded string keeps 20 digits, bits 19 to 0. Higher
        // bits appear only through getRawValue.
        this.rawFlags = rawFlags;

        // Pad the human readable string with 0's and assign to rawFlagsAsString for printing
        rawFlagsAsString = String.format("%032d", new BigInteger(Integer.toBinaryString(rawFlags))).substring(12);

        // Zero sets only none. A nonzero value whose bits all lie outside the three masks leaves
        // every flag false, none included.
        if (rawFlags == 0) {
            none = true;
        } else {
            //Check if the Injected Units error bits are present.
            injectedUnitsError = (rawFlags & 0x5FF) != 0;

            //Check if the Vendor Medication suspected or Vendor Medication error exist.
            vendorMedicationError = (rawFlags & 0x7F800) != 0;

            //Check if the RTC error exist.
            rtcError = (rawFlags & 0x80000) != 0;
        }
    }

    /**
     * @return Whether no extended flags were present
     */
    public boolean isNone() {
        return this.none;
    }

    @Override
    public String toString() {
        return rawFlagsAsString;
    }

    @Override
    public int getRawValue() {
        return rawFlags;
    }

    /**
     * Ignores its argument, so the raw value and the derived flags stay as decoded in the
     * constructor.
     */
    @Override
    public void setRawValue(int rawValue) {
        //NO OP
    }

    /**
     * @return Whether an injected unit error is present, false if no error present
     */
    public boolean isInjectedUnitErrorPresent() {
        return injectedUnitsError;
    }

    /**
     * @return Whether a vendor medication error is present, false if no error present
     */
    public boolean isVendorMedicationErrorPresent() {
        return vendorMedicationError;
    }

    /**
     * @return Whether an RTC error is present, false if no error present
     */
    public boolean getRTCError() {
        return rtcError;
    }

}
