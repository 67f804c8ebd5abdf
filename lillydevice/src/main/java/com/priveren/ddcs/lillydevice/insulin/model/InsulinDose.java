package com.priveren.ddcs.lillydevice.insulin.model;

import com.priveren.ddcs.lillycore.InsulinQuantity;
import com.priveren.ddcs.lillycore.InsulinUnit;

import java.io.Serializable;
import java.time.Instant;

/**
 * One dose record. Unit counts are stored raw, and the converted float values are recomputed from
 * them on every read, using flags and doseContext.
 */
public class InsulinDose implements InsulinQuantity, Serializable {
	private static final long serialVersionUID = 6459719007418809278L;

	private int sequenceNumber;
	private String recordUuID;
	private String patientUuID;
	private String deviceUuID;
	private ClockSync baseEpochClockSync;
	private InjectorTimeInterval baseTime;
	private boolean baseTimeError;
	private Instant syncTime;

	private int rawInjectedUnits;
	private float injectedUnits;
	private boolean injectedUnitsError;
	private int rawRequestedUnits;
	private float requestedUnits;
	private int rawEstimatedRemainingUnits;
	private float estimatedRemainingUnits;
	private ClockSync cartridgeLoadEpochClockSync;
	private InjectorTimeInterval cartridgeLoadTime;

	private InjectorStatus injectorStatus;
	private InsulinDoseContext doseContext;
	private InsulinDoseFlags flags;
	private float value;
	private InsulinUnit insulinUnit;

	private Instant injectionTimeStamp;
	private int syncTimeZoneOffset;

	/**
	 * Used only by the Builder. Every field starts at its default, including flags, which stays
	 * null until the builder sets it; without flags the converted getters return the raw counts.
	 */
	private InsulinDose() {
		super();
	}

	public InsulinDose(float value, InsulinUnit unit) {
		super();
		this.value = value;
		this.insulinUnit = unit;
	}

	public int getSequenceNumber() {
		return sequenceNumber;
	}

	public String getRecordUuID() {
		return recordUuID;
	}

	public String getPatientUuID() {
		return patientUuID;
	}

	public String getDeviceUuID() {
		return deviceUuID;
	}

	public ClockSync getBaseEpochClockSync() {
		// Safety check
		if (baseEpochClockSync != null) {
			return baseEpochClockSync;
		}
		// With no clock sync set, callers get a new zero ClockSync at Instant.EPOCH instead of
		// null. Each call returns a different object.
		return new ClockSync(0, Instant.EPOCH);
	}

	public InjectorTimeInterval getBaseTime() {
		return baseTime;
	}

	public boolean getBaseTimeError() {
		return baseTimeError;
	}

	public Instant getSyncTime() {
		return syncTime;
	}

	public int getRawInjectedUnits() {
		return rawInjectedUnits;
	}

	public float getInjectedUnits() {
		// This overwrites any value given to Builder.injectedUnits, so the stored float never
		// survives a read. The same holds for requested and estimated remaining units.
		injectedUnits = convertFloatUnits(this.getRawInjectedUnits());
		return injectedUnits;
	}

	public boolean getInjectedUnitsError() {
		return injectedUnitsError;
	}

	public int getRawRequestedUnits() {
		return rawRequestedUnits;
	}

	/**
	 * Gets the requested insulin units
	 *
	 * @return Requested units
	 */
	public float getRequestedUnits() {
		requestedUnits = convertFloatUnits(this.getRawRequestedUnits());
		return requestedUnits;
	}

	public int getRawEstimatedRemainingUnits() {
		return rawEstimatedRemainingUnits;
	}

	public float getEstimatedRemainingUnits() {
		// The estimated remaining units. This may be multiplied by 0.5 or by the
		// dial units multiplier, whichever conversion is present in the record's flags
		estimatedRemainingUnits = convertFloatUnits(this.getRawEstimatedRemainingUnits());
		return estimatedRemainingUnits;
	}

	public ClockSync getCartridgeLoadEpochClockSync() {
		return cartridgeLoadEpochClockSync;
	}

	public InjectorTimeInterval getCartridgeLoadTime() {
		return cartridgeLoadTime;
	}

	public InjectorStatus getInjectorStatus() {
		return injectorStatus;
	}

	public InsulinDoseContext getDoseContext() {
		return doseContext;
	}

	public InsulinDoseFlags getFlags() {
		return flags;
	}

	public float getValue() {
		return value;
	}

	/**
	 * Gets the insulin units
	 *
	 * @return insulin units
	 */
	@Override
	public InsulinUnit getUnit() {
		return this.insulinUnit;
	}

	/**
	 * With no flags set, the value is returned unconverted. Half units take precedence over dial
	 * units. For example, raw 7 with the half-unit flag gives 3.5 even when dial units are also
	 * flagged.
	 */
	public float convertFloatUnits(int value) {
		if (this.flags == null) {
			return value;
		} else if (this.flags.isHalfUnits()) {
			// The product is computed in double and narrowed to float. Raw 7 gives 3.5.
			return (float) (value * 0.5);
		} else if (this.flags.isDialUnits() && doseContext != null) {
			InsulinDoseContextVendorMedicationID insulinDoseContextVendorMedicationID = doseContext.getVendorMedicationID();
			if(insulinDoseContextVendorMedicationID != null) {
				return value * insulinDoseContextVendorMedicationID.dialUnitsMultiplier();
			}
		}

		// default case is: bolus quantity in units (no conversion)
		return value;
	}

	/**
	 * This is the injection timestamp set through Builder.time, not the sync time.
	 */
	public Instant getTime() {
		return injectionTimeStamp;
	}

	/**
	 *
	 * @return the amount of time increments in minutes between UTC and the time zone
	 *         of the device at the time the timestamps were set. UTC offset times
	 *         are positive East of the prime meridian and negative West of the
	 *         prime meridian. This may change based on devices settings.
	 */
	public int getSyncTimeZoneOffset() {
		return syncTimeZoneOffset;
	}

	/**
	 * Get a new instance of an InsulinDose builder
	 *
	 * @return new InsulinDose builder
	 */
	public static Builder getBuilder() {
		return new Builder();
	}

	/**
	 * A builder class to make an InsulinDose
	 */
	public static class Builder {

		private InsulinDose dose;

		/**
		 * Use static method to get instance of an Insulin Dose Builder
		 */
		private Builder() {
			dose = new InsulinDose();
		}

		/**
		 * Create InsulinDose with the data from this builder.
		 *
		 * @return InsulinDose for the data held by this builder.
		 */
		public InsulinDose build() {
			// The built instance is handed over and the builder starts a fresh one. Later setter
			// calls cannot alter a dose already returned, but nothing set earlier carries over to
			// the next build.
			InsulinDose completeDose = dose;
			dose = new InsulinDose();
			return completeDose;
		}

		public Builder sequenceNumber(int sequenceNumber) {

			// Safety check
			if (dose.getDoseContext() != null && dose.getDoseContext().getSequenceNumber() != sequenceNumber) {
				throw new IllegalArgumentException("Sequence must match that of the insulin Dose context.");
			}

			dose.sequenceNumber = sequenceNumber;
			return this;
		}

		/**
		 * Sets cloud record id (i.e. id of insulin record in clinically relevant system)
		 *
		 * @param recordUuID
		 *            the record UUID.
		 * @return This object
		 */
		public Builder recordUUID(String recordUuID) {
			dose.recordUuID = recordUuID;
			return this;
		}

		/**
		 * Sets cloud patient id (i.e. id of user in clinically relevant system)
		 *
		 * @param patientUuID
		 *            the patient UUID.
		 * @return This object
		 */
		public Builder patientUUID(String patientUuID) {
			dose.patientUuID = patientUuID;
			return this;
		}

		/**
		 * Sets cloud device id (i.e. id of the insulin device in clinically relevant
		 * system)
		 *
		 * @param deviceUuid
		 *            the device UUID.
		 * @return This object
		 */
		public Builder deviceUUid(String deviceUuid) {
			dose.deviceUuID = deviceUuid;
			return this;
		}

		public Builder baseEpochClockSync(ClockSync baseEpochClockSync) {
			dose.baseEpochClockSync = baseEpochClockSync;
			return this;
		}

		public Builder baseTime(InjectorTimeInterval baseTime) {
			dose.baseTime = baseTime;
			return this;
		}

		public Builder baseTimeError(boolean baseTimeError) {
			dose.baseTimeError = baseTimeError;
			return this;
		}

		public Builder syncTime(Instant syncTime) {
			dose.syncTime = syncTime;
			return this;
		}

		public Builder rawInjectedUnits(int rawInjectedUnits) {
			dose.rawInjectedUnits = rawInjectedUnits;
			return this;
		}

		public Builder injectedUnits(float injectedUnits) {
			dose.injectedUnits = injectedUnits;
			return this;
		}

		public Builder injectedUnitsError(boolean injectedUnitsError) {
			dose.injectedUnitsError = injectedUnitsError;
			return this;
		}

		public Builder rawRequestedUnits(int rawRequestedUnits) {
			dose.rawRequestedUnits = rawRequestedUnits;
			return this;
		}

		public Builder requestedUnits(float requestedUnits) {
			dose.requestedUnits = requestedUnits;
			return this;
		}

		public Builder rawEstimatedRemainingUnits(int rawEstimatedRemainingUnits) {
			dose.rawEstimatedRemainingUnits = rawEstimatedRemainingUnits;
			return this;
		}

		public Builder estimatedRemainingUnits(float estimatedRemainingUnits) {
			dose.estimatedRemainingUnits = estimatedRemainingUnits;
			return this;
		}

		public Builder cartridgeLoadEpochClockSync(ClockSync cartridgeLoadEpochClockSync) {
			dose.cartridgeLoadEpochClockSync = cartridgeLoadEpochClockSync;
			return this;
		}

		public Builder cartridgeLoadTime(InjectorTimeInterval cartridgeLoadTime) {
			dose.cartridgeLoadTime = cartridgeLoadTime;
			return this;
		}

		public Builder injectorStatus(InjectorStatus injectorStatus) {
			dose.injectorStatus = injectorStatus;
			return this;
		}

		public Builder doseContext(InsulinDoseContext doseContext) {
			dose.doseContext = doseContext;
			return this;
		}

		public Builder flags(InsulinDoseFlags flags) {
			dose.flags = flags;
			return this;
		}

		public Builder time(Instant time) {
			dose.injectionTimeStamp = time;
			return this;
		}

		public Builder syncTimeZoneOffset(int syncTimeZoneOffset) {
			dose.syncTimeZoneOffset = syncTimeZoneOffset;
			return this;
		}

		/**
		 * A convenience method to copy the attributes of an InsulinDose
		 *
		 * @param insulinDose
		 *            Dose data
		 *
		 * @return This object
		 */
		public Builder insulinDose(InsulinDose insulinDose) {
			// This assigns fields directly, so the sequence-number check is bypassed. Context,
			// flags, time intervals and clock syncs are shared by reference with the source.
			// baseTimeError and injectedUnitsError are not copied and keep whatever this builder
			// already holds.
			dose.sequenceNumber = insulinDose.getSequenceNumber();
			dose.recordUuID = insulinDose.getRecordUuID();
			dose.patientUuID = insulinDose.getPatientUuID();
			dose.deviceUuID = insulinDose.getDeviceUuID();
			// An unset source clock sync becomes a concrete zero/EPOCH ClockSync in the copy.
			dose.baseEpochClockSync = insulinDose.getBaseEpochClockSync();
			dose.baseTime = insulinDose.getBaseTime();

			dose.rawInjectedUnits = insulinDose.getRawInjectedUnits();
			// The converted getters run the conversion on the source dose.
			dose.injectedUnits = insulinDose.getInjectedUnits();
			dose.rawRequestedUnits = insulinDose.getRawRequestedUnits();
			dose.requestedUnits = insulinDose.getRequestedUnits();
			dose.rawEstimatedRemainingUnits = insulinDose.getRawEstimatedRemainingUnits();
			dose.estimatedRemainingUnits = insulinDose.getEstimatedRemainingUnits();
			dose.cartridgeLoadEpochClockSync = insulinDose.getCartridgeLoadEpochClockSync();
			dose.cartridgeLoadTime = insulinDose.getCartridgeLoadTime();

			dose.injectorStatus = insulinDose.getInjectorStatus();
			dose.doseContext = insulinDose.getDoseContext();
			dose.flags = insulinDose.getFlags();
			dose.injectionTimeStamp = insulinDose.getTime();
			dose.syncTime = insulinDose.getSyncTime();

			dose.syncTimeZoneOffset = insulinDose.getSyncTimeZoneOffset();
			dose.value = insulinDose.getValue();
			dose.insulinUnit = insulinDose.getUnit();

			return this;
		}

	}

	/**
	 *
	 * @param thisOne
	 *            this insulin dose
	 * @param thatOne
	 *            the other insulin dose
	 * @return true if this dose sequence number is before the other dose sequence
	 *         number
	 */
	public static boolean sortBySequenceNumber(InsulinDose thisOne, InsulinDose thatOne) {
		// The comparison is strict, so equal sequence numbers give false in both directions.
		return (thisOne.sequenceNumber < thatOne.sequenceNumber);
	}

	/**
	 *
	 * @param thisOne
	 *            this insulin dose
	 * @param thatOne
	 *            the other insulin dose
	 * @return true if the epoch and clock time of this one occur before or at the
	 *         same time as the base time of the other one
	 */
	public static boolean sortByBaseTime(InsulinDose thisOne, InsulinDose thatOne) {
		// Both baseTime values must be non-null. The epoch is compared first and the clock time
		// only decides between equal epochs. For example, epoch 1 with clock 500 comes before
		// epoch 2 with clock 100. Equal base times give true both ways.
		return ((thisOne.baseTime.getEpoch() < thatOne.baseTime.getEpoch())
				|| ((thisOne.baseTime.getEpoch() <= thatOne.baseTime.getEpoch())
						&& (thisOne.baseTime.getClockTime() <= thatOne.baseTime.getClockTime())));
	}

}
