/*
 * Maps the medication-type code carried in a dose context to a named kind of insulin with a text
 * label; getInstance turns a code back into its constant.
 */
package com.priveren.ddcs.lillydevice.insulin.model;

public enum InsulinDoseContextMedicationId {
	NOT_SPECIFIED(0x00, "notSpecified"),
	RAPID_ACTING_INSULIN(0x01, "rapidActingInsulin"),
	SHORT_ACTING_INSULIN(0x02, "shortActingInsulin"),
	INTERMEDIATE_ACTING_INSULIN(0x03, "intermediateActingInsulin"),
	LONG_ACTING_INSULIN(0x04, "longActingInsulin"),
	PRE_MIXED_INSULIN(0x05, "preMixedInsulin");

	private int value;
	private String description;

	/**
	 * Constructor for InsulinDoseContextMedicationId
	 *
	 * @param value
	 *            int
	 * @param description
	 *            String
	 */
	private InsulinDoseContextMedicationId(int value, String description) {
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

	public static InsulinDoseContextMedicationId getInstance(final int value) {
		for (final InsulinDoseContextMedicationId type : InsulinDoseContextMedicationId.values()) {
			if (type.getValue() == value) {
				return type;
			}
		}
		// Any code without a constant, such as 6 or a negative number, returns null rather than
		// NOT_SPECIFIED, which is code 0.
		return null;
	}

}
