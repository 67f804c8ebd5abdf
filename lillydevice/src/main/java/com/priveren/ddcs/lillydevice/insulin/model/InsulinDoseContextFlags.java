/*
 * Decodes a ten-bit presence mask for the optional fields of a dose context into one boolean per
 * field plus a none marker. It also keeps the raw number and a binary text form that toString
 * returns. All decoding happens once in the constructor; the getters only read the stored results.
 */
package com.priveren.ddcs.lillydevice.insulin.model;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Locale;

public class InsulinDoseContextFlags implements Serializable {
	private static final long serialVersionUID = -5224128964633980258L;

	private int rawFlags;
	private String rawFlagsAsString;

	private boolean durationPresent;
	private boolean holdTimePresent;
	private boolean injectionSitePresent;
	private boolean medicationIDPresent;
	private boolean temperaturePresent;
	private boolean batteryVoltagePresent;
	private boolean vendorMedicationIDPresent;
	private boolean extendedFlagsPresent;
	private boolean vendorMedicationSensorValuePresent;
	private boolean extendedDoseDataPresent;
	private boolean none;

	/**
	 *
	 * @param rawFlags
	 */
	public InsulinDoseContextFlags(int rawFlags) {
		super();
		// The text form is built next: rawFlags 5 becomes binary "101", which BigInteger reads as
		// the decimal number 101. Padding to 32 digits and cutting at index 22 leaves
		// "0000000101".
		this.rawFlags = rawFlags;
		// 32-digit binary representation, keeping only the lowest 10 bits
		this.rawFlagsAsString = String.format(Locale.US, "%032d", new BigInteger(Integer.toBinaryString(rawFlags)))
											.substring(22);
		// Zero sets only none and leaves every presence flag false. Any other value is tested bit
		// by bit, so rawFlags 5 sets durationPresent and injectionSitePresent. Bits above 0x200
		// stay in rawFlags but set no flag.
		if (rawFlags == 0) {
			none = true;
		} else {
			// One bit per optional field
			durationPresent = (rawFlags & 0x01) > 0;
			holdTimePresent = (rawFlags & 0x02) > 0;
			injectionSitePresent = (rawFlags & 0x04) > 0;
			medicationIDPresent = (rawFlags & 0x08) > 0;
			temperaturePresent = (rawFlags & 0x10) > 0;
			batteryVoltagePresent = (rawFlags & 0x20) > 0;
			vendorMedicationIDPresent = (rawFlags & 0x40) > 0;
			extendedFlagsPresent = (rawFlags & 0x80) > 0;
			vendorMedicationSensorValuePresent = (rawFlags & 0x100) > 0;
			extendedDoseDataPresent = (rawFlags & 0x200) > 0;
		}
	}

	/**
	 *
	 * @return int
	 */
	public int getRawFlags() {
		return rawFlags;
	}

	/**
	 *
	 * @return boolean
	 */
	public boolean isDurationPresent() {
		return durationPresent;
	}

	/**
	 *
	 * @return boolean
	 */
	public boolean isHoldTimePresent() {
		return holdTimePresent;
	}

	/**
	 *
	 * @return boolean
	 */
	public boolean isInjectionSitePresent() {
		return injectionSitePresent;
	}

	/**
	 *
	 * @return boolean
	 */
	public boolean isMedicationIDPresent() {
		return medicationIDPresent;
	}

	/**
	 *
	 * @return boolean
	 */
	public boolean isTemperaturePresent() {
		return temperaturePresent;
	}

	/**
	 *
	 * @return boolean
	 */
	public boolean isBatteryVoltagePresent() {
		return batteryVoltagePresent;
	}

	/**
	 *
	 * @return boolean
	 */
	public boolean isVendorMedicationIDPresent() {
		return vendorMedicationIDPresent;
	}

	/**
	 *
	 * @return boolean
	 */
	public boolean isExtendedFlagsPresent() {
		return extendedFlagsPresent;
	}

	/**
	 *
	 * @return boolean
	 */
	public boolean isVendorMedicationSensorValuePresent() {
		return vendorMedicationSensorValuePresent;
	}

	/**
	 *
	 * @return boolean
	 */
	public boolean isExtendedDoseDataPresent() {
		return extendedDoseDataPresent;
	}

	/**
	 *
	 * @return boolean
	 */
	public boolean isNone() {
		// True only when the constructor received exactly zero.
		return none;
	}

	// =========================================================================
	// Object
	// =========================================================================

	/**
	 *
	 * @return String
	 */
	@Override
	public String toString() {
		// Returns the lowest ten bits as a 0/1 string, highest bit first.
		return rawFlagsAsString;
	}

}
