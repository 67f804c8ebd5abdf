package com.priveren.ddcs.lillydevice.insulin.model;

import java.io.Serializable;

/**
 * Optional per-dose details that are paired with an InsulinDose by sequence number. Which fields
 * were actually sent is recorded in flags. Unsent int fields stay 0.
 */
public class InsulinDoseContext implements VendorMedicationContext, Serializable {
	private static final long serialVersionUID = -5224128964633980258L;

	private InsulinDoseContextFlags flags;
	private int sequenceNumber;
	private int duration;
	private int holdTime;
	private InsulinDoseContextInjectionSite injectionSite;
	private InsulinDoseContextMedicationId medicationId;
	/**
	 * An Integer, so a missing temperature can be null rather than 0.
	 */
	private Integer temperature;
	private int batteryVoltage;
	private int extendedDoseData;

	/**
	 * The raw ID is kept as read. vendorMedicationID is the one in effect, and it prefers the raw
	 * ID when the builder received one first.
	 */
	private InsulinDoseContextVendorMedicationID rawVendorMedicationID;
	private InsulinDoseContextVendorMedicationID vendorMedicationID;
	private boolean vendorMedicationError;
	private GenericExtendedFlags extendedFlags;
	private long vendorMedicationSensorValue;
	private VendorMedicationContext vendorMedicationContext;
	/**
	 * Each fresh instance starts at "1.0" unless the builder replaces it, including the instance
	 * that build() creates.
	 */
	private String profileVersion = "1.0";
	private float profileVersionNumber;

	// This flag is set to true when this InsulinDoseContext and a InsulinDose
	// were matched as the same record.
	private boolean isMatchedWithInsulinDose = false;

	/**
	 *
	 * private Constructor for InsulinDoseContext All potential variables for
	 * sub-dose context are defined
	 */
	private InsulinDoseContext() {
		super();
	}

	/**
	 *
	 * @return InsulinDoseContextFlags
	 */
	public InsulinDoseContextFlags getFlags() {
		return flags;
	}

	/**
	 *
	 * @return int
	 */
	public int getSequenceNumber() {
		return sequenceNumber;
	}

	/**
	 *
	 * @return int
	 */
	public int getDuration() {
		return duration;
	}

	/**
	 *
	 * @return int
	 */
	public int getHoldTime() {
		return holdTime;
	}

	/**
	 *
	 * @return InsulinDoseContextInjectionSite
	 */
	public InsulinDoseContextInjectionSite getInjectionSite() {
		return injectionSite;
	}

	/**
	 *
	 * @return InsulinDoseContextMedicationId
	 */
	public InsulinDoseContextMedicationId getMedicationId() {
		return medicationId;
	}

	/**
	 *
	 * @return Integer
	 */
	public Integer getTemperature() {
		return temperature;
	}

	public int getExtendedDoseData() {
		return extendedDoseData;
	}

	/**
	 *
	 * @return int
	 */
	public int getBatteryVoltage() {
		return batteryVoltage;
	}

	/**
	 *
	 * @return long
	 */
	public long getVendorMedicationSensorValue() {
		return vendorMedicationSensorValue;
	}

	/**
	 * Returns the raw medicationID read from the sensor.
	 *
	 * @return InsulinDoseContextVendorMedicationID
	 */
	public InsulinDoseContextVendorMedicationID getRawVendorMedicationID() {
		return rawVendorMedicationID;
	}

	@Override
	public InsulinDoseContextVendorMedicationID mappedVendorMedicationID(long rawValue) {
		return null;
	}

	/**
	 * The medicationID in effect for this context.
	 *
	 * @return InsulinDoseContextVendorMedicationID
	 */
	public InsulinDoseContextVendorMedicationID getVendorMedicationID() {
		return vendorMedicationID;
	}

	/**
	 *
	 * @return boolean
	 */
	public boolean getVendorMedicationError() {
		return vendorMedicationError;
	}

	/**
	 *
	 * @return GenericExtendedFlags
	 */
	public GenericExtendedFlags getExtendedFlags() {
		return extendedFlags;
	}

	/**
	 *
	 * @return VendorMedicationContext
	 */
	public VendorMedicationContext getVendorMedicationContext() {
		return vendorMedicationContext;
	}

	/**
	 *
	 * @return profile version
	 */
	public String getProfileVersion() {
		return profileVersion;
	}

	/**
	 *
	 * @return profile version number
	 */
	public float getProfileVersionNumber() {
		return profileVersionNumber;
	}

	/**
	 *
	 * @return isMatchedWithInsulinDose
	 */
	public boolean isMatchedWithInsulinDose() {
		return isMatchedWithInsulinDose;
	}

	/**
	 * Sets the isMatchedWithInsulinDose
	 *
	 * @param isMatchedWithInsulinDose
	 */
	public void setMatchedWithInsulinDose(boolean isMatchedWithInsulinDose) {
		this.isMatchedWithInsulinDose = isMatchedWithInsulinDose;
	}

	/**
	 * Gets a instance of the Insulin Dose Context Builder
	 *
	 * @return the Insulin Dose Context Builder
	 */
	public static Builder getBuilder() {
		return new Builder();
	}

	/**
	 * An InsulinDoseContext builder
	 */
	public static class Builder {

		private InsulinDoseContext context;

		/**
		 * Use static method to get instance of an Insulin Dose Context Builder
		 */
		private Builder() {
			context = new InsulinDoseContext();
		}

		/**
		 * Create InsulinDoseContext with the data from this builder.
		 *
		 * @return InsulinDoseContext for the data held by this builder.
		 */
		public InsulinDoseContext build() {
			// This follows the same hand-over pattern as InsulinDose.Builder.build. The next build
			// starts from defaults, with profileVersion back at "1.0".
			InsulinDoseContext completeContext = context;
			context = new InsulinDoseContext();
			return completeContext;
		}

		/**
		 *
		 * @param flags
		 *            InsulinDoseContextFlags
		 * @return Builder
		 */
		public Builder flags(InsulinDoseContextFlags flags) {
			context.flags = flags;
			return this;
		}

		/**
		 * When this context is passed to InsulinDose.Builder before sequenceNumber, the two
		 * numbers must match or that builder throws IllegalArgumentException.
		 */
		public Builder sequence(int sequenceNumber) {
			context.sequenceNumber = sequenceNumber;
			return this;
		}

		/**
		 *
		 * @param duration
		 *            integer
		 * @return Builder
		 */
		public Builder duration(int duration) {
			context.duration = duration;
			return this;
		}

		public Builder extendedDoseData(int extendedDoseData) {
			context.extendedDoseData = extendedDoseData;
			return this;
		}

		/**
		 *
		 * @param holdTime
		 *            int
		 * @return Builder
		 */
		public Builder holdTime(int holdTime) {
			context.holdTime = holdTime;
			return this;
		}

		/**
		 *
		 * @param injectionSite
		 *            InsulinDoseContextInjectionSite
		 * @return Builder
		 */
		public Builder injectionSite(InsulinDoseContextInjectionSite injectionSite) {
			context.injectionSite = injectionSite;
			return this;
		}

		/**
		 *
		 * @param medicationId
		 *            InsulinDoseContextMedicationId
		 * @return Builder
		 */
		public Builder medicationId(InsulinDoseContextMedicationId medicationId) {
			context.medicationId = medicationId;
			return this;
		}

		/**
		 *
		 * @param temperature
		 *            integer
		 * @return Builder
		 */
		public Builder temperature(Integer temperature) {
			context.temperature = temperature;
			return this;
		}

		/**
		 *
		 * @param batteryVoltage
		 *            integer
		 * @return Builder
		 */
		public Builder batteryVoltage(int batteryVoltage) {
			context.batteryVoltage = batteryVoltage;
			return this;
		}

		/**
		 *
		 * @param rawVendorMedicationID
		 *            InsulinDoseContextVendorMedicationID
		 * @return Builder
		 */
		public Builder rawVendorMedicationID(InsulinDoseContextVendorMedicationID rawVendorMedicationID) {
			context.rawVendorMedicationID = rawVendorMedicationID;
			return this;
		}

		/**
		 * If a raw vendor medication id has been set, that is used. Otherwise the
		 * given vendor medication id is used.
		 *
		 * @param vendorMedicationID
		 *            InsulinDoseContextVendorMedicationID
		 * @return Builder
		 */
		public Builder vendorMedicationID(InsulinDoseContextVendorMedicationID vendorMedicationID) {
			// Call order matters. A raw ID set earlier wins and the argument is ignored. A raw ID
			// set afterwards does not update the effective ID.
			if (context.rawVendorMedicationID != null) {
				context.vendorMedicationID = context.rawVendorMedicationID;
			} else {
				context.vendorMedicationID = vendorMedicationID;
			}
			return this;
		}

		/**
		 *
		 * @param vendorMedicationError
		 *            boolean
		 * @return Builder
		 */
		public Builder vendorMedicationError(boolean vendorMedicationError) {
			context.vendorMedicationError = vendorMedicationError;
			return this;
		}

		/**
		 *
		 * @param vendorMedicationSensorValue
		 *            long
		 * @return Builder
		 */
		public Builder vendorMedicationSensorValue(long vendorMedicationSensorValue) {
			context.vendorMedicationSensorValue = vendorMedicationSensorValue;
			return this;
		}

		/**
		 *
		 * @param vendorMedicationContext
		 *            VendorMedicationContext
		 * @return Builder
		 */
		public Builder vendorMedicationContext(VendorMedicationContext vendorMedicationContext) {
			this.context.vendorMedicationContext = vendorMedicationContext;
			return this;
		}

		/**
		 *
		 * @param extendedFlags
		 *            GenericExtendedFlags
		 * @return Builder
		 */
		public Builder extendedFlags(GenericExtendedFlags extendedFlags) {
			context.extendedFlags = extendedFlags;
			return this;
		}

		/**
		 *
		 * @param profileVersion
		 *            profile version
		 * @return Builder
		 */
		public Builder profileVersion(String profileVersion) {
			context.profileVersion = profileVersion;
			return this;
		}

		/**
		 *
		 * @param profileVersionNumber
		 *            profile version number
		 * @return Builder
		 */
		public Builder profileVersionNumber(float profileVersionNumber) {
			context.profileVersionNumber = profileVersionNumber;
			return this;
		}

		/**
		 * Sets all of the of the fields from the input object
		 *
		 * @param insulinDoseContext
		 * @return Builder
		 */
		public Builder insulinDoseContext(InsulinDoseContext insulinDoseContext) {
			// A null source leaves the builder unchanged. Fields are copied by reference.
			// vendorMedicationID is taken as stored, without the raw-first rule of
			// vendorMedicationID(). vendorMedicationError and the matched flag are not copied.
			if (insulinDoseContext != null) {
				this.context.flags = insulinDoseContext.getFlags();
				this.context.sequenceNumber = insulinDoseContext.getSequenceNumber();
				this.context.duration = insulinDoseContext.getDuration();
				this.context.extendedDoseData = insulinDoseContext.getExtendedDoseData();
				this.context.holdTime = insulinDoseContext.getHoldTime();
				this.context.injectionSite = insulinDoseContext.getInjectionSite();
				this.context.medicationId = insulinDoseContext.getMedicationId();
				this.context.temperature = insulinDoseContext.getTemperature();
				this.context.batteryVoltage = insulinDoseContext.getBatteryVoltage();
				this.context.rawVendorMedicationID = insulinDoseContext.getRawVendorMedicationID();
				this.context.vendorMedicationID = insulinDoseContext.getVendorMedicationID();
				this.context.vendorMedicationSensorValue = insulinDoseContext.getVendorMedicationSensorValue();
				this.context.vendorMedicationContext = insulinDoseContext.getVendorMedicationContext();
				// A null source value does not clear extended flags already set on this builder.
				if (insulinDoseContext.getExtendedFlags() != null) {
					this.context.extendedFlags = insulinDoseContext.getExtendedFlags();
				}
				this.context.profileVersion = insulinDoseContext.getProfileVersion();
				this.context.profileVersionNumber = insulinDoseContext.getProfileVersionNumber();
			}

			return this;
		}

	}

}
