/*
 * Turns a raw Insulin Dose Context characteristic value into an InsulinDoseContext. parse reads
 * two bytes of flags and a two-byte sequence number at fixed offsets. It then moves a running
 * offset through the optional fields and sets each builder field only when its flag is set. The
 * InjectorConfig given to the constructor is used twice: to map the vendor medication sensor value
 * to a vendor medication ID, and, through its profile version, to decide whether extended dose
 * data is read.
 */
package com.priveren.ddcs.lillydevice.insulin.parser;

import com.priveren.ddcs.lillydevice.common.ConversionUtils;
import com.priveren.ddcs.lillydevice.insulin.InjectorConfig;
import com.priveren.ddcs.lillydevice.insulin.model.GenericExtendedFlags;
import com.priveren.ddcs.lillydevice.insulin.model.InsulinDoseContext;
import com.priveren.ddcs.lillydevice.insulin.model.InsulinDoseContextFlags;
import com.priveren.ddcs.lillydevice.insulin.model.InsulinDoseContextInjectionSite;
import com.priveren.ddcs.lillydevice.insulin.model.InsulinDoseContextMedicationId;
import com.priveren.ddcs.lillydevice.insulin.model.InsulinDoseContextVendorMedicationID;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Parses the value of the Insulin Dose Context characteristic. Optional fields are read in order,
 * depending on the flags at the start of the value.
 */
public class InsulinContextCharacteristicParser {
    /**
     * Supplies the profile version and the vendor medication mapping that parse reads.
     */
    private InjectorConfig injectorConfig;

    public InsulinContextCharacteristicParser(InjectorConfig config) {
        this.injectorConfig = config;
    }

    /**
     * Field order is fixed, so each optional field's offset depends on which earlier flags are
     * set. For example, with only duration and injection site flagged, duration is bytes 4 and 5
     * and the site is byte 6. A multi-byte field that starts inside data but runs past its end is
     * zero-padded by Arrays.copyOfRange. One that starts beyond the end, or a single-byte field
     * past the end, throws ArrayIndexOutOfBoundsException.
     */
    public InsulinDoseContext parse(byte[] data) {

        InsulinDoseContext.Builder contextDataBuilder = InsulinDoseContext.getBuilder();

        byte[] flagdata = Arrays.copyOfRange(data, 0, 2);
        InsulinDoseContextFlags flags = new InsulinDoseContextFlags(ConversionUtils.bytesToShort(flagdata));
        contextDataBuilder.flags(flags);

        byte[] sequenceIdData = Arrays.copyOfRange(data, 2, 2 + 2);
        int sequenceId = ConversionUtils.bytesToShort(sequenceIdData);
        contextDataBuilder.sequence(sequenceId);
        // byteMarker is the offset of the next unread byte; each present field advances it by its
        // width of 1, 2, 4 or 6.
        int byteMarker = 4;
        int sizeOfByte = 1;
        if (flags.isDurationPresent()) {
            byte[] durationData = Arrays.copyOfRange(data, byteMarker, byteMarker + 2);
            int duration = ConversionUtils.bytesToShort(durationData);
            byteMarker += 2;
            contextDataBuilder.duration(duration);
        }
        if (flags.isHoldTimePresent()) {
            byte[] holdTimeData = Arrays.copyOfRange(data, byteMarker, byteMarker + 2);
            int holdTime = ConversionUtils.bytesToShort(holdTimeData);
            byteMarker += 2;
            contextDataBuilder.holdTime(holdTime);
        }
        if (flags.isInjectionSitePresent()) {
            // Injection site and medication ID are single bytes read as unsigned, so 0xFF gives
            // 255 rather than -1.
            int injectionSiteIdData = ConversionUtils.byteToUnsignedInt(data[byteMarker]);
            byteMarker += sizeOfByte;
            contextDataBuilder.injectionSite(InsulinDoseContextInjectionSite.getInstance(injectionSiteIdData));
        }
        if (flags.isMedicationIDPresent()) {
            int medicationIDData = ConversionUtils.byteToUnsignedInt(data[byteMarker]);
            byteMarker += sizeOfByte;
            contextDataBuilder.medicationId(InsulinDoseContextMedicationId.getInstance(medicationIDData));
        }
        // Unlike the other optional fields, temperature is always passed to the builder, as null
        // when its flag is clear.
        Integer temperatureData = null;
        if (flags.isTemperaturePresent()) {
            temperatureData =
                (int) ConversionUtils.bytesToShort(
                    Arrays.copyOfRange(data, byteMarker, byteMarker + 2));
            byteMarker += 2;
        }
        contextDataBuilder.temperature(temperatureData);
        if (flags.isBatteryVoltagePresent()) {
            int voltage = ConversionUtils.bytesToShort(Arrays.copyOfRange(data, byteMarker, byteMarker
                + 2));
            byteMarker += 2;
            contextDataBuilder.batteryVoltage(voltage);
        }
        if (flags.isVendorMedicationIDPresent()) {
            int vendorMedicationID = ConversionUtils.bytesToShort(Arrays.copyOfRange(data, byteMarker,
                byteMarker + 2));
            byteMarker += 2;
            // This is the raw ID from the packet; the ID resolved through the config is set
            // separately, after the sensor value has been read.
            contextDataBuilder.rawVendorMedicationID(InsulinDoseContextVendorMedicationID
                .getInstance(vendorMedicationID));
        }
        if (flags.isExtendedFlagsPresent()) {
            int extendedFlags = ConversionUtils.bytesToInt(Arrays.copyOfRange(data, byteMarker,
                byteMarker + 4));
            byteMarker += 4;
            GenericExtendedFlags genericExtendedFlags = new GenericExtendedFlags();
            genericExtendedFlags.setRawValue(extendedFlags);
            contextDataBuilder.extendedFlags(genericExtendedFlags);
        }
        // Stays 0 when no sensor value is present, and that 0 is what the vendor medication lookup
        // receives in that case.
        long sensorValue = 0;
        if (flags.isVendorMedicationSensorValuePresent()) {
            byte[] sensorValueData = Arrays.copyOfRange(data, byteMarker, byteMarker + 6);
            byteMarker += 6;
            // 6 little-endian bytes reversed into the low end of a big-endian long
            byte[] paddedSensorValueData = new byte[8];
            // Bytes 0 and 1 of the padded array stay zero, so the result lies between 0 and 2^48 -
            // 1 and is never negative. For example, sensor bytes 01 02 00 00 00 00 give 0x0201 =
            // 513.
            paddedSensorValueData[2] = sensorValueData[5];
            paddedSensorValueData[3] = sensorValueData[4];
            paddedSensorValueData[4] = sensorValueData[3];
            paddedSensorValueData[5] = sensorValueData[2];
            paddedSensorValueData[6] = sensorValueData[1];
            paddedSensorValueData[7] = sensorValueData[0];
            ByteBuffer sensorValueBuffer = ByteBuffer.wrap(paddedSensorValueData);
            // ByteBuffer reads big-endian by default, which is why the bytes are reversed above.
            sensorValue = sensorValueBuffer.getLong(0);
            contextDataBuilder.vendorMedicationSensorValue(sensorValue);
        }
        // Must run after the sensor-value block because the lookup reads sensorValue; placed
        // earlier, it would always map from 0.
        if (flags.isVendorMedicationIDPresent()) {
            InsulinDoseContextVendorMedicationID vendorMedicationID = injectorConfig.mappedVendorMedicationID(sensorValue);
            contextDataBuilder.vendorMedicationID(vendorMedicationID);
        }
        // The new extended dose data field is available from version 5 onwards
        if (Double.valueOf(injectorConfig.getProfileVersion()) >= Double.valueOf(InjectorConfig.getProfileV5().getProfileVersion()))
        {
            // Below the V5 profile version this field is skipped even when its flag is set. It is
            // the last field read, so the offset is not advanced.
            if (flags.isExtendedDoseDataPresent()) {
                int extendedDoseData = ConversionUtils.bytesToShort(Arrays.copyOfRange(data, byteMarker,
                    byteMarker + 2));
                contextDataBuilder.extendedDoseData(extendedDoseData);
            }
        }

        return contextDataBuilder.build();
    }
}
