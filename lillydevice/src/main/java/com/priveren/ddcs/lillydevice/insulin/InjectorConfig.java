/*
 * Describes how to talk to each supported injector profile and cleans up the doses read from it.
 * Three static getters lazily build, cache and return one shared config per profile through the
 * Builder. Each config fills in service and characteristic UUIDs, the device-information keys to
 * read and capability flags, which callers then read through the getters. The same instance also
 * maps a raw color sensor value to a vendor medication ID by comparing its Lab color against a
 * table. It also rebuilds each InsulinDose with time, unit and medication error flags. The color
 * table source is static, so setting it affects every config at once.
 */
package com.priveren.ddcs.lillydevice.insulin;

import com.priveren.ddcs.lillydevice.common.util.DateConstants;
import com.priveren.ddcs.lillydevice.insulin.model.InsulinDose;
import com.priveren.ddcs.lillydevice.insulin.model.InsulinDoseContext;
import com.priveren.ddcs.lillydevice.insulin.model.InsulinDoseContextVendorMedicationID;
import com.priveren.ddcs.lillydevice.insulin.model.VendorMedicationContext;
import com.priveren.ddcs.lillydevice.insulin.profile.InjectorProfileTempoSmartButton2;
import com.priveren.ddcs.lillydevice.insulin.profile.InjectorProfileV5;
import com.priveren.ddcs.lillydevice.insulin.profile.InjectorProfileV6;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Instances come only from the Builder. The three cached profiles differ in UUID sets, device-info
 * keys and flags, and each static getter hands out the same object on every call.
 */
public class InjectorConfig implements VendorMedicationContext, InsulinDosePostProcessing {
    private InjectorType identifier;
    private String profileVersion;
    private UUID injectorServiceUUID;
    private UUID statusCharacteristicUUID;
    private UUID featuresCharacteristicUUID;
    private UUID currentTimeCharacteristicUUID;
    private UUID insulinDoseCharacteristicUUID;
    private UUID insulinDoseContextCharacteristicUUID;
    private UUID insulinDoseRACPCharacteristicUUID;
    private UUID sessionControlPointCharacteristicUUID;
    private UUID injectorEventServiceUUID;
    private UUID injectorEventCharacteristicUUID;
    private UUID injectorEventRACPCharacteristicUUID;
    private boolean supportsInjectorEvents;
    private String[] supportedDeviceInfoKeys;
    private boolean featuresRequiresAuthentication;
    private boolean currentTimeRequiresAuthentication;
    /**
     * Read by mappedVendorMedicationID; when false, no color lookup happens at all.
     */
    private boolean supportsVendorMedicationSensorValueMapping;
    private UUID batteryVoltageCharacteristicUUID;
    private UUID compilerRevisionCharacteristicUUID;
    private UUID vendorMedicationIdUUID;
    private boolean supportsVendorMedicationIdCharacteristic;
    /**
     * Shared by every instance. When left null, getVendorMedicationColorTableSource falls back to
     * a fresh VendorMedicationColorTable on each call.
     */
    private static VendorMedicationColorTableSource vendorMedicationColorTableSource = null;

    /**
     * Filled on the first call of the matching getter and reused for every call after that.
     */
    private static InjectorConfig profileV5;
    private static InjectorConfig tempoSmartButton2Profile;
    private static InjectorConfig profileV6;

    /**
     * Names of device-information values; each profile lists its own subset of them in
     * supportedDeviceInfoKeys.
     */
    private static final String MANUFACTURER_NAME = "manufacturerName";
    private static final String MODEL_NUMBER = "modelNumber";
    private static final String SERIAL_NUMBER = "serialNumber";
    private static final String HARDWARE_REVISION = "hardwareRevision";
    private static final String FIRMWARE_REVISION = "firmwareRevision";
    private static final String SOFTWARE_REVISION = "softwareRevision";
    private static final String SYSTEM_ID = "systemId";
    private static final String PNP_ID = "pnpId";
    /**
     * Compared with the base time's epoch in postProcess; a match marks the base time as
     * erroneous.
     */
    private static final int EPOCH_ERROR_VALUE = 251;
    /**
     * A raw injected-units reading equal to this value marks the dose's units as erroneous in
     * postProcess.
     */
    private static final int MAX_RAW_INJECTED_UNITS = 255;
    /**
     * An error value for clock time.
     */
    public static final int CLOCKTIME_ERROR_VALUE = -1;
    /**
     * Only the Builder's encrypted() sets this, and of the three profiles only V6 calls it.
     */
    private boolean encrypted = false;
    /**
     * Defaults to true, so profiles that never call the builder's supportsDoseContext keep it; V6
     * is the only profile that turns it off.
     */
    private boolean supportsDoseContext = true;

    /**
     * constructor should not be accessible
     */
    private InjectorConfig() {

    }

    /**
     * Returns the same cached instance as getProfileV5, and InjectorConfigFactory falls back to it
     * for identifiers it does not recognize.
     */
    public static InjectorConfig getDefaultProfile() {
        return InjectorConfig.getProfileV5();
    }

    /**
     * This puts together the injector config for TempoSmartButton2 profile instance.
     *
     * @return {@link InjectorConfig} for TempoSmartButton2 profile instance.
     */
    public static InjectorConfig getTempoSmartButton2Profile() {

        // Built only on the first call; every later call returns the cached object without
        // rebuilding it.
        if (tempoSmartButton2Profile == null) {
            // Six keys, leaving out systemId and pnpId, which profile V5 does read.
            String[] deviceInfoKeys = {MANUFACTURER_NAME, MODEL_NUMBER, SERIAL_NUMBER,
                    HARDWARE_REVISION, FIRMWARE_REVISION, SOFTWARE_REVISION};
            tempoSmartButton2Profile = InjectorConfig.getBuilder()
                    .profileVersion("3.0")
                    .identifier(InjectorType.TEMPOSMARTBUTTON2)
                    .injectorServiceUUID(InjectorProfileTempoSmartButton2.InjectorCharacteristics.INJECTOR_SERVICE_CHARACTERISTIC_UUID)
                    .statusCharacteristicUUID(InjectorProfileTempoSmartButton2.InjectorCharacteristics.STATUS_CHARACTERISTIC_UUID)
                    .featuresCharacteristicUUID(InjectorProfileTempoSmartButton2.InjectorCharacteristics.FEATURES_CHARACTERISTIC_UUID)
                    .currentTimeCharacteristicUUID(InjectorProfileTempoSmartButton2.InjectorCharacteristics.CURRENT_TIME_CHARACTERISTIC_UUID)
                    .insulinDoseCharacteristicUUID(InjectorProfileTempoSmartButton2.InjectorCharacteristics.INSULIN_DOSE_CHARACTERISTIC_UUID)
                    .insulinDoseContextCharacteristicUUID(InjectorProfileTempoSmartButton2.InjectorCharacteristics.INSULIN_DOSE_CONTEXT_CHARACTERISTIC_UUID)
                    .insulinDoseRACPCharacteristicUUID(InjectorProfileTempoSmartButton2.InjectorCharacteristics.INSULIN_DOSE_RACP_CHARACTERISTIC_UUID)
                    .sessionControlPointCharacteristicUUID(InjectorProfileTempoSmartButton2.InjectorCharacteristics.SESSION_CONTROL_POINT_CHARACTERISTIC_UUID)
                    .injectorEventServiceUUID(InjectorProfileTempoSmartButton2.InjectorEventCharacteristics.EVENT_UUID)
                    .injectorEventCharacteristicUUID(InjectorProfileTempoSmartButton2.InjectorEventCharacteristics.CHARACTERISTIC_UUID)
                    .injectorEventRACPCharacteristicUUID(InjectorProfileTempoSmartButton2.InjectorEventCharacteristics.RACP_CHARACTERISTIC_UUID)
                    .supportsInjectorEvents(true)
                    .featuresRequiresAuthentication(false)
                    .currentTimeRequiresAuthentication(false)
                    .supportsVendorMedicationSensorValueMapping(true)
                    .supportedDeviceInfoKeys(deviceInfoKeys)
                    .supportsVendorMedicationIdCharacteristic(false)
                    .build();
        }
        return tempoSmartButton2Profile;
    }

    /**
     * This puts together the injector config for InjectorProfileV5 profile instance.
     *
     * @return {@link InjectorConfig} for InjectorProfileV5 profile instance.
     */
    public static InjectorConfig getProfileV5() {

        // Built only on the first call; later calls, including those through getDefaultProfile,
        // return this same object.
        if (profileV5 == null) {
            // All eight device-information keys are read for this profile.
            String[] deviceInfoKeys = {MANUFACTURER_NAME, MODEL_NUMBER, SERIAL_NUMBER,
                    HARDWARE_REVISION, FIRMWARE_REVISION, SOFTWARE_REVISION, SYSTEM_ID, PNP_ID};
            profileV5 = InjectorConfig.getBuilder()
                    .profileVersion("5.0")
                    .identifier(InjectorType.TEMPOSMARTBUTTONV5)
                    .injectorServiceUUID(InjectorProfileV5.InjectorCharacteristics.INJECTOR_SERVICE_CHARACTERISTIC_UUID)
                    .statusCharacteristicUUID(InjectorProfileV5.InjectorCharacteristics.STATUS_CHARACTERISTIC_UUID)
                    .featuresCharacteristicUUID(InjectorProfileV5.InjectorCharacteristics.FEATURES_CHARACTERISTIC_UUID)
                    .currentTimeCharacteristicUUID(InjectorProfileV5.InjectorCharacteristics.CURRENT_TIME_CHARACTERISTIC_UUID)
                    .insulinDoseCharacteristicUUID(InjectorProfileV5.InjectorCharacteristics.INSULIN_DOSE_CHARACTERISTIC_UUID)
                    .insulinDoseContextCharacteristicUUID(InjectorProfileV5.InjectorCharacteristics.INSULIN_DOSE_CONTEXT_CHARACTERISTIC_UUID)
                    .insulinDoseRACPCharacteristicUUID(InjectorProfileV5.InjectorCharacteristics.INSULIN_DOSE_RACP_CHARACTERISTIC_UUID)
                    .sessionControlPointCharacteristicUUID(InjectorProfileV5.InjectorCharacteristics.SESSION_CONTROL_POINT_CHARACTERISTIC_UUID)
                    .injectorEventServiceUUID(InjectorProfileV5.InjectorEventCharacteristics.EVENT_UUID)
                    .injectorEventCharacteristicUUID(InjectorProfileV5.InjectorEventCharacteristics.CHARACTERISTIC_UUID)
                    .injectorEventRACPCharacteristicUUID(InjectorProfileV5.InjectorEventCharacteristics.RACP_CHARACTERISTIC_UUID)
                    .supportsInjectorEvents(true)
                    .featuresRequiresAuthentication(false)
                    .currentTimeRequiresAuthentication(false)
                    .supportsVendorMedicationSensorValueMapping(true)
                    .supportedDeviceInfoKeys(deviceInfoKeys)
                    .supportsVendorMedicationIdCharacteristic(false)
                    .build();
        }

        return profileV5;
    }

    /**
     * This puts together the injector config for InjectorProfileV6 profile instance.
     *
     * @return {@link InjectorConfig} for InjectorProfileV6 profile instance.
     */
    public static InjectorConfig getProfileV6() {

        if (profileV6 == null) {
            // Seven keys: the same as V5 but without pnpId.
            String[] deviceInfoKeys = {MANUFACTURER_NAME, MODEL_NUMBER, SERIAL_NUMBER,
                    HARDWARE_REVISION, FIRMWARE_REVISION, SOFTWARE_REVISION, SYSTEM_ID};
            // Unlike V5, this profile is encrypted, sets no dose context characteristic (so that
            // getter returns null), turns off dose context and color mapping, and adds battery
            // voltage, compiler revision and vendor medication ID characteristics.
            profileV6 = InjectorConfig.getBuilder()
                    .encrypted()
                    .profileVersion("6.0")
                    .identifier(InjectorType.TEMPOSMARTPENV6)
                    .injectorServiceUUID(InjectorProfileV6.InjectorCharacteristics.INJECTOR_SERVICE_CHARACTERISTIC_UUID)
                    .statusCharacteristicUUID(InjectorProfileV6.InjectorCharacteristics.STATUS_CHARACTERISTIC_UUID)
                    .featuresCharacteristicUUID(InjectorProfileV6.InjectorCharacteristics.FEATURES_CHARACTERISTIC_UUID)
                    .currentTimeCharacteristicUUID(InjectorProfileV6.InjectorCharacteristics.CURRENT_TIME_CHARACTERISTIC_UUID)
                    .insulinDoseCharacteristicUUID(InjectorProfileV6.InjectorCharacteristics.INSULIN_DOSE_CHARACTERISTIC_UUID)
                    .insulinDoseRACPCharacteristicUUID(InjectorProfileV6.InjectorCharacteristics.INSULIN_DOSE_RACP_CHARACTERISTIC_UUID)
                    .sessionControlPointCharacteristicUUID(InjectorProfileV6.InjectorCharacteristics.SESSION_CONTROL_POINT_CHARACTERISTIC_UUID)
                    .injectorEventServiceUUID(InjectorProfileV6.InjectorEventCharacteristics.SERVICE_UUID)
                    .injectorEventCharacteristicUUID(InjectorProfileV6.InjectorEventCharacteristics.CHARACTERISTIC_UUID)
                    .injectorEventRACPCharacteristicUUID(InjectorProfileV6.InjectorEventCharacteristics.RACP_CHARACTERISTIC_UUID)
                    .supportsInjectorEvents(true)
                    .featuresRequiresAuthentication(false)
                    .currentTimeRequiresAuthentication(false)
                    .supportsVendorMedicationSensorValueMapping(false)
                    .supportedDeviceInfoKeys(deviceInfoKeys)
                    .supportsDoseContext(false)
                    .batteryVoltageCharacteristicUUID(InjectorProfileV6.UtilityService.BATTERY_VOLTAGE_CHARACTERISTIC)
                    .compilerRevisionCharacteristicUUID(InjectorProfileV6.UtilityService.COMPILER_REVISION)
                    .vendorMedicationIdUUID(InjectorProfileV6.InjectorCharacteristics.VENDOR_MEDICATION_ID_CHARACTERISTIC_UUID)
                    .supportsVendorMedicationIdCharacteristic(true)
                    .build();
        }
        return profileV6;
    }

    /**
     * Because the field is static, this replaces the table for every config at once; passing null
     * restores the VendorMedicationColorTable fallback.
     */
    public static void setVendorMedicationColorTableSource(VendorMedicationColorTableSource tableSource) {
        vendorMedicationColorTableSource = tableSource;
    }

    /**
     * Returns null when this profile does not map sensor values. Among the three cached profiles
     * only V6 has mapping off, so it always gets null here.
     */
    @Override
    public InsulinDoseContextVendorMedicationID mappedVendorMedicationID(long vendorSensorValue) {
        if (isSupportsVendorMedicationSensorValueMapping()) return getVendorId(vendorSensorValue);
        return null;
    }

    /**
     * Matches a sensor value to the nearest Lab color row. It returns null when the color is
     * invalid, not close enough, or not clearly closer than the runner-up.
     */
    private InsulinDoseContextVendorMedicationID getVendorId(long sensorValue) {

        // The raw sensor value is read as RGB and converted to Lab, and distances in Lab space are
        // what the table rows compare.
        RGBColor rgbColor = new RGBColor(sensorValue);
        LabColor labColor = rgbColor.convertRgbToLab();

        // An invalid Lab color returns null before the table is even loaded.
        if (!labColor.isValid()) return null;

        // The table must hold at least two rows, because the runner-up at index 1 is read below.
        List<LabColorTableRow> colorTable = getVendorMedicationColorTableSource().vendorMedicationColorTable();

        // Every row has to know the measured color before sorting, because the comparator orders
        // rows by their distance to it.
        setLabColorToBeCalculated(colorTable, labColor);

        // The code then takes index 0 as the nearest row and index 1 as the runner-up, relying on
        // this comparator's ordering by sigma distance.
        Collections.sort(colorTable, LabColorTableRowComparator.SIGMA_COLOR_DISTANCE_COMPARATOR);

        LabColorTableRow firstMinLabColorTableRow = colorTable.get(0);
        LabColorTableRow secondMinLabColorTableRow = colorTable.get(1);

        double maxSigmaDistance = 7.0;
        // Rejects any nearest match at 7.0 or farther; for example, a distance of 6.9 passes this
        // test but 7.0 does not.
        if (firstMinLabColorTableRow.sigmaDistance() >= maxSigmaDistance) return null;

        double minRatio = 2.0;
        // The runner-up must be more than twice as far away. With a nearest distance of 3.0, a
        // runner-up at 9.0 gives a ratio of 3.0 and is accepted, while 6.0 gives exactly 2.0 and
        // returns null.
        if (secondMinLabColorTableRow.sigmaDistance() / firstMinLabColorTableRow.sigmaDistance() <= minRatio) {
            return null;
        }
        return firstMinLabColorTableRow.getVendorMedicationID();
    }

    /**
     * Stores the same LabColor object in each row so that the sorting comparator can compute every
     * row's distance.
     */
    private void setLabColorToBeCalculated(List<LabColorTableRow> colorTable, LabColor currentLabColor) {
        for (LabColorTableRow labColorTableRow : colorTable) {
            labColorTableRow.setCurrentLabColor(currentLabColor);
        }
    }

    public InjectorType getIdentifier() {
        return identifier;
    }

    public String getProfileVersion() {
        return profileVersion;
    }

    public UUID getInjectorServiceUUID() {
        return injectorServiceUUID;
    }

    public UUID getStatusCharacteristicUUID() {
        return statusCharacteristicUUID;
    }

    public UUID getFeaturesCharacteristicUUID() {
        return featuresCharacteristicUUID;
    }

    public UUID getCurrentTimeCharacteristicUUID() {
        return currentTimeCharacteristicUUID;
    }

    public UUID getInsulinDoseCharacteristicUUID() {
        return insulinDoseCharacteristicUUID;
    }

    public UUID getInsulinDoseContextCharacteristicUUID() {
        return insulinDoseContextCharacteristicUUID;
    }

    public UUID getInsulinDoseRACPCharacteristicUUID() {
        return insulinDoseRACPCharacteristicUUID;
    }

    public UUID getSessionControlPointCharacteristicUUID() {
        return sessionControlPointCharacteristicUUID;
    }

    public UUID getInjectorEventServiceUUID() {
        return injectorEventServiceUUID;
    }

    public UUID getInjectorEventCharacteristicUUID() {
        return injectorEventCharacteristicUUID;
    }

    public UUID getInjectorEventRACPCharacteristicUUID() {
        return injectorEventRACPCharacteristicUUID;
    }

    public boolean isSupportsInjectorEvents() {
        return supportsInjectorEvents;
    }

    public String[] getSupportedDeviceInfoKeys() {
        return supportedDeviceInfoKeys;
    }

    public boolean isFeaturesRequiresAuthentication() {
        return featuresRequiresAuthentication;
    }

    public boolean isCurrentTimeRequiresAuthentication() {
        return currentTimeRequiresAuthentication;
    }

    public boolean isSupportsVendorMedicationSensorValueMapping() {
        return supportsVendorMedicationSensorValueMapping;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public UUID getBatteryVoltageCharacteristicUUID() {
        return batteryVoltageCharacteristicUUID;
    }

    public UUID getCompilerRevisionCharacteristicUUID() {
        return compilerRevisionCharacteristicUUID;
    }

    public UUID getVendorMedicationIdUUID() {
        return vendorMedicationIdUUID;
    }

    /**
     * Never returns null. Without a configured source it builds a new VendorMedicationColorTable
     * on each call, so nothing is kept between lookups.
     */
    public VendorMedicationColorTableSource getVendorMedicationColorTableSource() {
        if(vendorMedicationColorTableSource == null)
            return new VendorMedicationColorTable();
        return vendorMedicationColorTableSource;
    }

    public boolean isSupportsDoseContext() {
        return supportsDoseContext;
    }

    public boolean supportsVendorMedicationIdCharacteristic() {
        return supportsVendorMedicationIdCharacteristic;
    }

    // Class is immutable, please add all new fields to the builder

    public static Builder getBuilder(){
        // Each call starts a separate builder with its own empty config.
        return new Builder();
    }

    /**
     * Sets fields directly on one InjectorConfig. Nothing checks that the UUIDs were given, so
     * unset fields stay null or false (supportsDoseContext stays true).
     */
    public static class Builder {
        private InjectorConfig context;

        private Builder() {
            this.context = new InjectorConfig();
        }

        /**
         * Hands out the filled config and starts a fresh one, so setter calls after build() cannot
         * change a config already returned. A second build() with no setters in between returns a
         * default, empty config.
         */
        public InjectorConfig build() {
            InjectorConfig completeContext = context;
            context = new InjectorConfig();
            return completeContext;
        }

        public Builder profileVersion(String profileVersion) {
            context.profileVersion = profileVersion;
            return this;
        }

        public Builder identifier(InjectorType identifier) {
            context.identifier = identifier;
            return this;
        }

        public Builder injectorServiceUUID(UUID injectorServiceUUID) {
            context.injectorServiceUUID = injectorServiceUUID;
            return this;
        }

        public Builder statusCharacteristicUUID(UUID statusCharacteristicUUID) {
            context.statusCharacteristicUUID = statusCharacteristicUUID;
            return this;
        }

        public Builder featuresCharacteristicUUID(UUID featuresCharacteristicUUID) {
            context.featuresCharacteristicUUID = featuresCharacteristicUUID;
            return this;
        }

        public Builder currentTimeCharacteristicUUID(UUID currentTimeCharacteristicUUID) {
            context.currentTimeCharacteristicUUID = currentTimeCharacteristicUUID;
            return this;
        }

        public Builder insulinDoseCharacteristicUUID(UUID insulinDoseCharacteristicUUID) {
            context.insulinDoseCharacteristicUUID = insulinDoseCharacteristicUUID;
            return this;
        }

        public Builder insulinDoseContextCharacteristicUUID(UUID insulinDoseContextCharacteristicUUID) {
            context.insulinDoseContextCharacteristicUUID = insulinDoseContextCharacteristicUUID;
            return this;
        }

        public Builder insulinDoseRACPCharacteristicUUID(UUID insulinDoseRACPCharacteristicUUID) {
            context.insulinDoseRACPCharacteristicUUID = insulinDoseRACPCharacteristicUUID;
            return this;
        }

        public Builder sessionControlPointCharacteristicUUID(UUID sessionControlPointCharacteristicUUID) {
            context.sessionControlPointCharacteristicUUID = sessionControlPointCharacteristicUUID;
            return this;
        }

        public Builder injectorEventServiceUUID(UUID injectorEventServiceUUID) {
            context.injectorEventServiceUUID = injectorEventServiceUUID;
            return this;
        }

        public Builder injectorEventCharacteristicUUID(UUID injectorEventCharacteristicUUID) {
            context.injectorEventCharacteristicUUID = injectorEventCharacteristicUUID;
            return this;
        }

        public Builder injectorEventRACPCharacteristicUUID(UUID injectorEventRACPCharacteristicUUID) {
            context.injectorEventRACPCharacteristicUUID = injectorEventRACPCharacteristicUUID;
            return this;
        }

        public Builder supportsInjectorEvents(boolean supportsInjectorEvents) {
            context.supportsInjectorEvents = supportsInjectorEvents;
            return this;
        }

        public Builder featuresRequiresAuthentication(boolean featuresRequiresAuthentication) {
            context.featuresRequiresAuthentication = featuresRequiresAuthentication;
            return this;
        }

        public Builder currentTimeRequiresAuthentication(boolean currentTimeRequiresAuthentication) {
            context.currentTimeRequiresAuthentication = currentTimeRequiresAuthentication;
            return this;
        }

        public Builder supportsVendorMedicationSensorValueMapping(boolean supportsVendorMedicationSensorValueMapping) {
            context.supportsVendorMedicationSensorValueMapping = supportsVendorMedicationSensorValueMapping;
            return this;
        }

        public Builder supportedDeviceInfoKeys(String[] supportedDeviceInfoKeys) {
            context.supportedDeviceInfoKeys = supportedDeviceInfoKeys;
            return this;
        }

        public Builder supportsDoseContext(boolean supportsDoseContext) {
            context.supportsDoseContext = supportsDoseContext;
            return this;
        }

        /**
         * Takes no argument, so the builder can switch a config to encrypted but never back.
         */
        public Builder encrypted() {
            context.encrypted = true;
            return this;
        }

        public Builder batteryVoltageCharacteristicUUID(UUID batteryVoltageCharacteristicUUID) {
            context.batteryVoltageCharacteristicUUID = batteryVoltageCharacteristicUUID;
            return this;
        }

        public Builder compilerRevisionCharacteristicUUID(UUID compilerRevisionCharacteristicUUID) {
            context.compilerRevisionCharacteristicUUID = compilerRevisionCharacteristicUUID;
            return this;
        }

        public Builder vendorMedicationIdUUID(UUID vendorMedicaitonIdUUID) {
            context.vendorMedicationIdUUID = vendorMedicaitonIdUUID;
            return this;
        }

        public Builder supportsVendorMedicationIdCharacteristic(boolean supportsVendorMedicationId) {
            context.supportsVendorMedicationIdCharacteristic = supportsVendorMedicationId;
            return this;
        }

    }


    /**
     * Builds a new InsulinDose from the given one, working out error flags in order: clock sync,
     * base time, extended flags, temperature, then injector status. After the first two checks,
     * later steps can only raise baseTimeError; the temperature and status checks set their flags
     * to true whatever came before.
     */
    @Override
    public InsulinDose postProcess(InsulinDose insulinDose) {

        InsulinDose.Builder builder = InsulinDose.getBuilder();
        InsulinDoseContext.Builder contextBuilder = InsulinDoseContext.getBuilder();
        TempSmartButtonExtendedFlags extendedFlags = null;
        // Starts as an error, so the time is trusted only once the clock sync check below proves
        // otherwise.
        boolean baseClockTimeError = true;

        // Extended flags are read only when the dose has a context that carries them; without
        // them, the units check below relies on the raw value alone.
        if (insulinDose.getDoseContext() != null  && insulinDose.getDoseContext().getExtendedFlags() != null) {
            extendedFlags = new TempSmartButtonExtendedFlags(insulinDose.getDoseContext().getExtendedFlags().getRawValue());
        }

        // A sync date equal to DISTANT_PAST counts as a time error. With no sync, the flag stays
        // true and the base time is never checked.
        if (insulinDose.getBaseEpochClockSync() != null) {
            baseClockTimeError = insulinDose.getBaseEpochClockSync().getDate().equals(DateConstants.DISTANT_PAST);
            builder.baseTimeError(baseClockTimeError);
        }

        // The base time is checked only after a valid sync: an epoch equal to EPOCH_ERROR_VALUE or
        // a clock time of -1 is an error. The else branch changes only the local flag, not the
        // builder, so the builder keeps whatever the sync step set, or nothing.
        if (!baseClockTimeError && insulinDose.getBaseTime() != null) {
            baseClockTimeError = insulinDose.getBaseTime().getEpoch() == EPOCH_ERROR_VALUE || insulinDose.getBaseTime().getClockTime() == CLOCKTIME_ERROR_VALUE;
            builder.baseTimeError(baseClockTimeError);
        } else {
            baseClockTimeError = true;
        }

        // A raw units value of 255 is an error in either branch. With extended flags, the device's
        // own unit error bit also counts; for example, a raw value of 12 with that bit set is
        // still flagged.
        if (extendedFlags != null) {
            builder.injectedUnitsError(insulinDose.getRawInjectedUnits() == MAX_RAW_INJECTED_UNITS || extendedFlags.isInjectedUnitErrorPresent());
            contextBuilder.vendorMedicationError(extendedFlags.isVendorMedicationErrorPresent());

            // The RTC flag is consulted only while the time still looks valid, so it can turn an
            // accepted time into an error but never clear one.
            if(!baseClockTimeError) {
                baseClockTimeError = extendedFlags.getRTCError();
                builder.baseTimeError(baseClockTimeError);
            }
        } else {
            builder.injectedUnitsError(insulinDose.getRawInjectedUnits() == MAX_RAW_INJECTED_UNITS);
        }

        // Doses recorded outside the operating temperature range are flagged as erroneous
        if (insulinDose.getDoseContext() != null  && insulinDose.getDoseContext().getTemperature() != null &&
                (insulinDose.getDoseContext().getTemperature().intValue() < 5 || insulinDose.getDoseContext().getTemperature().intValue() > 40)) {
            // intValue truncates the temperature, so 4.9 becomes 4 and is flagged, while 40.9
            // becomes 40 and passes.
            builder.baseTimeError(true);
            builder.injectedUnitsError(true);
            contextBuilder.vendorMedicationError(true);
        }

        // A time fault in the injector status marks the base time as erroneous regardless of every
        // earlier result.
        if (insulinDose.getInjectorStatus() != null  && insulinDose.getInjectorStatus().isTimeFault()) {
            builder.baseTimeError(true);
        }

        builder.insulinDose(insulinDose);

        // The context builder is used only when the dose has a context. Every step that sets
        // vendorMedicationError also requires one, so none of those flags are lost.
        if (insulinDose.getDoseContext() != null) {
            contextBuilder.insulinDoseContext(insulinDose.getDoseContext());
            builder.doseContext(contextBuilder.build());
        }

        return builder.build();
    }
}
