/*
 * Maps the injection-site code carried in a dose context to a named site with a text label, and
 * maps a code back to its constant through getInstance.
 */
package com.priveren.ddcs.lillydevice.insulin.model;

public enum InsulinDoseContextInjectionSite {
	NOT_SPECIFIED(0x00, "notSpecified"),
	ABDOMEN(0x01, "abdomen"),
	ARM(0x02, "arm"),
	THIGH(0x03, "thigh"),
	BUTTOCKS(0x04, "buttocks"),
	OTHER(0x05, "other");

	private int value;
	private String description;

	/**
	 * Constructor for InsulinDoseContextInjectionSite
	 *
	 * @param value
	 *            integer representing enum
	 * @param description
	 *            string representing enum
	 */
	private InsulinDoseContextInjectionSite(int value, String description) {
		this.value = value;
		this.description = description;
	}

	/**
	 *
	 * @return int
	 */
	public int getValue() {
		return this.value;
	}

	/**
	 *
	 * @return String
	 */
	public String getDescription() {
		return this.description;
	}

	public static InsulinDoseContextInjectionSite getInstance(final int value) {
		// Linear scan over the six constants; their codes are distinct, so the first match is the
		// only one.
		for (final InsulinDoseContextInjectionSite type : InsulinDoseContextInjectionSite.values()) {
			if (type.getValue() == value) {
				return type;
			}
		}
		// Codes outside 0 to 5 find no match and return null.
		return null;
	}

}
