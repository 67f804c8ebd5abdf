/*
 * Feeds hand-built byte arrays to the insulin characteristic parsers, the device information and
 * battery parsers, and the record access control point builder and parser, then checks each
 * decoded field. Multi-byte fields are little-endian, so 0x2C 0x01 reads as 300. Dose parsing
 * takes contexts keyed by sequence number, which a flagged dose links to, and clock syncs keyed by
 * epoch, which turn an epoch and clock count into an Instant. InjectorConfig.postProcess then
 * marks errors on a parsed dose.
 */
package com.priveren.ddcs.lillydevice.insulin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.priveren.ddcs.lillycore.InsulinUnit;
import com.priveren.ddcs.lillydevice.common.BatteryLevelCharacteristicParser;
import com.priveren.ddcs.lillydevice.common.DeviceInformationServiceParser;
import com.priveren.ddcs.lillydevice.common.LillyBleDevice;
import com.priveren.ddcs.lillydevice.common.RacpCharacteristicParser;
import com.priveren.ddcs.lillydevice.common.RacpCommandBuilder;
import com.priveren.ddcs.lillydevice.common.util.DateConstants;
import com.priveren.ddcs.lillydevice.insulin.model.ClockSync;
import com.priveren.ddcs.lillydevice.insulin.model.InjectorStatus;
import com.priveren.ddcs.lillydevice.insulin.model.InjectorTimeInterval;
import com.priveren.ddcs.lillydevice.insulin.model.InsulinDose;
import com.priveren.ddcs.lillydevice.insulin.model.InsulinDoseContext;
import com.priveren.ddcs.lillydevice.insulin.model.InsulinDoseContextInjectionSite;
import com.priveren.ddcs.lillydevice.insulin.model.InsulinDoseContextVendorMedicationID;
import com.priveren.ddcs.lillydevice.insulin.parser.InjectorEventCharacteristicParser;
import com.priveren.ddcs.lillydevice.insulin.parser.InjectorFeaturesCharacteristicParser;
import com.priveren.ddcs.lillydevice.insulin.parser.InjectorStatusCharacteristicParser;
import com.priveren.ddcs.lillydevice.insulin.parser.InjectorTimeIntervalCharacteristicParser;
import com.priveren.ddcs.lillydevice.insulin.parser.InsulinCharacteristicParser;
import com.priveren.ddcs.lillydevice.insulin.parser.InsulinContextCharacteristicParser;

import java.time.Instant;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class CharacteristicParsersTest {
    private static final Instant EPOCH_START = Instant.parse("2026-12-01T08:00:00Z");

    /**
     * Narrows each int to a byte so tests can write unsigned values such as 0xFC or characters
     * such as 'l'; values above 0x7F become negative bytes.
     */
    static byte[] bytes(int... values) {
        byte[] result = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = (byte) values[i];
        }
        return result;
    }

    /**
     * Each call returns a new map, so additions stay within one test. Epoch 2 is synced with clock
     * 0 at EPOCH_START, so clock 60 in epoch 2 reads as EPOCH_START plus 60 seconds.
     */
    private static Map<Integer, ClockSync> syncs() {
        Map<Integer, ClockSync> syncs = new HashMap<>();
        syncs.put(2, new ClockSync(0, EPOCH_START));
        return syncs;
    }

    private final InsulinContextCharacteristicParser contextParser =
            new InsulinContextCharacteristicParser(InjectorConfig.getProfileV5());

    @Test
    public void insulinDoseWithEveryOptionalField() {
        // Flags 0 and sequence 5 give a context with no optional fields, stored under 5 for the
        // dose with sequence 5.
        InsulinDoseContext context = contextParser.parse(bytes(0x00, 0x00, 0x05, 0x00));
        Map<Integer, InsulinDoseContext> contexts = new HashMap<>();
        contexts.put(5, context);
        // half units, context, status, cartridge load, remaining and requested units present
        InsulinDose dose = new InsulinCharacteristicParser().parse(bytes(0xFC, 0x00, 0x05, 0x00,
                0x02, 0x3C, 0x00, 0x00, 0x00, 0x0A, 0x0C, 0x2C, 0x01,
                0x90, 0x0A, 0x00, 0x00, 0x00, 0x08, 0x00), contexts, syncs());

        // Traced: flags 0x00FC, sequence 5, epoch 2, clock 60; raw injected 10, requested 12 and
        // remaining 300 are halved to 5, 6 and 150; cartridge load is epoch 0x90, clock 10; status
        // 0x0008 sets the time fault.
        assertEquals(5, dose.getSequenceNumber());
        assertEquals(EPOCH_START.plusSeconds(60), dose.getTime());
        assertEquals(5.0f, dose.getInjectedUnits(), 0f);
        assertEquals(6.0f, dose.getRequestedUnits(), 0f);
        assertEquals(150.0f, dose.getEstimatedRemainingUnits(), 0f);
        assertEquals(10, dose.getCartridgeLoadTime().getClockTime());
        assertEquals(0x90, dose.getCartridgeLoadTime().getEpoch());
        assertTrue(dose.getInjectorStatus().isTimeFault());
        // The dose holds the very context from the map, and linking marks that context as matched.
        assertSame(context, dose.getDoseContext());
        assertTrue(context.isMatchedWithInsulinDose());
    }

    @Test
    public void doseUnitsAndTimesFollowFlagsAndClockSyncs() {
        InsulinCharacteristicParser parser = new InsulinCharacteristicParser();
        // dial units take the pen's multiplier from the context's vendor medication
        InsulinDoseContext junior = contextParser.parse(bytes(0x40, 0x00, 0x01, 0x00, 0x0C, 0x00));
        Map<Integer, InsulinDoseContext> contexts = new HashMap<>();
        contexts.put(1, junior);
        // Dose flags 0x0140 and sequence 1 reach that context, and the raw count 7 comes out as
        // 3.5 units.
        InsulinDose dial = parser.parse(bytes(0x40, 0x01, 0x01, 0x00, 0x02, 0, 0, 0, 0, 7), contexts, syncs());
        assertEquals(3.5f, dial.getInjectedUnits(), 0f);

        // an unknown clock and an epoch without a clock sync give the distant past
        InsulinDose unknownClock = parser.parse(bytes(0, 0, 2, 0, 0x02, 0xFF, 0xFF, 0xFF, 0xFF, 4), contexts, syncs());
        // Clock 0xFFFFFFFF gives DISTANT_PAST even in synced epoch 2, while clock 60 in unsynced
        // epoch 7 still counts 60 seconds from DISTANT_PAST.
        assertEquals(DateConstants.DISTANT_PAST, unknownClock.getTime());
        InsulinDose unknownEpoch = parser.parse(bytes(0, 0, 3, 0, 0x07, 0x3C, 0, 0, 0, 4), contexts, syncs());
        assertEquals(DateConstants.DISTANT_PAST.plusSeconds(60), unknownEpoch.getTime());

        // a context flagged but not received stays off the dose
        InsulinDose orphan = parser.parse(bytes(0x40, 0, 9, 0, 0x02, 0, 0, 0, 0, 4), contexts, syncs());
        // Sequence 9 has no context in the map, so the link stays null instead of failing.
        assertNull(orphan.getDoseContext());

        // a dose built without flags keeps its raw counts, and one made as a quantity has none
        InsulinDose unflagged = InsulinDose.getBuilder().rawInjectedUnits(7).build();
        // Without flags, the raw count is taken as whole units.
        assertEquals(7f, unflagged.getInjectedUnits(), 0f);
        assertEquals(0f, new InsulinDose(6f, InsulinUnit.INSULIN).getRequestedUnits(), 0f);
    }

    @Test
    public void postProcessingFlagsErrors() {
        InsulinCharacteristicParser parser = new InsulinCharacteristicParser();
        InjectorConfig config = InjectorConfig.getProfileV5();
        Map<Integer, InsulinDoseContext> none = new HashMap<>();

        InsulinDose good = config.postProcess(parser.parse(bytes(0, 0, 1, 0, 0x02, 0x3C, 0, 0, 0, 4), none, syncs()));
        assertFalse(good.getBaseTimeError());
        assertFalse(good.getInjectedUnitsError());

        // Raw injected count 0xFF sets the injected-units error.
        InsulinDose errorValue = config.postProcess(parser.parse(bytes(0, 0, 2, 0, 0x02, 0x3C, 0, 0, 0, 0xFF), none, syncs()));
        assertTrue(errorValue.getInjectedUnitsError());

        // Epoch 5 has no clock sync, which sets the base-time error.
        InsulinDose noSync = config.postProcess(parser.parse(bytes(0, 0, 3, 0, 0x05, 0x3C, 0, 0, 0, 4), none, syncs()));
        assertTrue(noSync.getBaseTimeError());

        // the error epoch 0xFB marks the base time even with a clock sync for it
        Map<Integer, ClockSync> withErrorEpoch = syncs();
        withErrorEpoch.put(251, new ClockSync(0, EPOCH_START));
        InsulinDose inErrorEpoch = parser.parse(bytes(0, 0, 6, 0, 0xFB, 0x3C, 0, 0, 0, 4), none, withErrorEpoch);
        // Parsing keeps epoch 251 on the base time; only postProcess flags it.
        assertEquals(251, inErrorEpoch.getBaseTime().getEpoch());
        assertTrue(config.postProcess(inErrorEpoch).getBaseTimeError());

        // temperature 45 and the RTC bit of the extended flags
        Map<Integer, InsulinDoseContext> contexts = new HashMap<>();
        // Context flag 0x0010 carries a two-byte temperature, here 45; flag 0x0080 carries four
        // bytes of extended flags, here 0x00080000.
        contexts.put(4, contextParser.parse(bytes(0x10, 0x00, 0x04, 0x00, 45, 0)));
        contexts.put(5, contextParser.parse(bytes(0x80, 0x00, 0x05, 0x00, 0x00, 0x00, 0x08, 0x00)));
        InsulinDose hot = config.postProcess(parser.parse(bytes(0x40, 0, 4, 0, 0x02, 0x3C, 0, 0, 0, 4), contexts, syncs()));
        // Temperature 45 sets all three errors, including the vendor medication error on the
        // linked context.
        assertTrue(hot.getBaseTimeError() && hot.getInjectedUnitsError() && hot.getDoseContext().getVendorMedicationError());
        InsulinDose rtc = config.postProcess(parser.parse(bytes(0x40, 0, 5, 0, 0x02, 0x3C, 0, 0, 0, 4), contexts, syncs()));
        // The RTC bit flags only the base time.
        assertTrue(rtc.getBaseTimeError());
        assertFalse(rtc.getInjectedUnitsError());
    }

    @Test
    public void doseContextWithEveryOptionalField() {
        // Flags 0x03FF bring ten fields after sequence 7, in this order: duration 10, hold time 5,
        // single bytes 0x01 and 0x04 (one of them the injection site), temperature 25, battery
        // 300, vendor medication 2, extended flags 0x00080000, six sensor bytes and extended dose
        // data 3.
        InsulinDoseContext context = contextParser.parse(bytes(0xFF, 0x03, 0x07, 0x00,
                0x0A, 0x00, 0x05, 0x00, 0x01, 0x04, 0x19, 0x00, 0x2C, 0x01, 0x02, 0x00,
                0x00, 0x00, 0x08, 0x00, 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x03, 0x00));

        assertEquals(7, context.getSequenceNumber());
        assertEquals(10, context.getDuration());
        assertEquals(5, context.getHoldTime());
        assertEquals(InsulinDoseContextInjectionSite.ABDOMEN, context.getInjectionSite());
        assertEquals(Integer.valueOf(25), context.getTemperature());
        assertEquals(300, context.getBatteryVoltage());
        assertEquals(InsulinDoseContextVendorMedicationID.HUMALOGU_100, context.getRawVendorMedicationID());
        assertEquals(InsulinDoseContextVendorMedicationID.HUMALOGU_100, context.getVendorMedicationID());
        assertEquals(0x80000, context.getExtendedFlags().getRawValue());
        assertEquals(0x060504030201L, context.getVendorMedicationSensorValue());
        assertEquals(3, context.getExtendedDoseData());
        // With no temperature flag, the getter gives null rather than 0.
        assertNull(contextParser.parse(bytes(0, 0, 1, 0)).getTemperature());
    }

    @Test
    public void injectorEventStatusFeaturesAndTime() {
        // Event code 0x99, sequence 3, epoch 2 and clock 100 give EPOCH_START plus 100 seconds;
        // the remaining bytes form the message.
        com.priveren.ddcs.lillydevice.insulin.InjectorEvent event = new InjectorEventCharacteristicParser()
                .parse(bytes(0x99, 0x00, 0x03, 0x00, 0x02, 0x64, 0, 0, 0, 'l', 'o', 'n', 'g'), syncs());
        assertEquals(0x99, event.getInjectorEventCode());
        assertEquals(3, event.getSequenceNumber());
        assertEquals(EPOCH_START.plusSeconds(100), event.getInjectorTimeStamp());
        assertEquals("long", event.getEventMessage());

        // Status 0x0028 holds the time-fault bit 0x08 and the charging bit 0x20, but not the
        // low-battery bit.
        InjectorStatus status = new InjectorStatusCharacteristicParser().parse(bytes(0x28, 0x00));
        assertTrue(status.isTimeFault() && status.isBatteryCharging());
        assertFalse(status.isBatteryLow());

        // Flags 0x0100 report encryption, so the next byte, 1, reads as AES_CCM; flags 0x0802,
        // with no mode byte after them, give a null mode.
        InjectorFeatures encrypted = new InjectorFeaturesCharacteristicParser().parse(bytes(0x00, 0x01, 0x01));
        assertTrue(encrypted.getInjectorFeaturesFlags().isEncryptionSupported());
        assertEquals(EncryptionMode.AES_CCM, encrypted.getEncryptionMode());
        assertNull(new InjectorFeaturesCharacteristicParser().parse(bytes(0x02, 0x08)).getEncryptionMode());

        // Epoch 0xFE is 254, and the clock bytes E8 03 00 00 read as 1000.
        InjectorTimeInterval time = new InjectorTimeIntervalCharacteristicParser().parse(bytes(0xFE, 0xE8, 0x03, 0, 0));
        assertEquals(254, time.getEpoch());
        assertEquals(1000, time.getClockTime());
    }

    @Test
    public void deviceInformationAndBattery() throws Exception {
        DeviceInformationServiceParser parser = new DeviceInformationServiceParser();
        // The trailing zero byte is dropped, and an empty array gives an empty string.
        assertEquals("Lilly", parser.parseString(bytes('L', 'i', 'l', 'l', 'y', 0)));
        assertEquals("", parser.parseString(new byte[0]));
        // The first five bytes, little-endian, make 0x0102030405, and the last three make
        // 0x060708.
        assertEquals("0102030405-060708", parser.parseSystemId(bytes(5, 4, 3, 2, 1, 8, 7, 6)).toString());
        // Source 1 is BLUETOOTH_SIG, followed by vendor 0x004C, product 0x1234 and version 0x0100;
        // source 9 matches no VendorIdSource and reads as unavailable.
        assertEquals("BLUETOOTH_SIG 004C:1234 v0100", parser.parsePnpId(bytes(1, 0x4C, 0, 0x34, 0x12, 0, 1)).toString());
        assertEquals("unavailable", parser.parsePnpId(bytes(9, 0, 0, 0, 0, 0, 0)).toString());
        assertEquals(87, new BatteryLevelCharacteristicParser().parse(bytes(87)).getBatteryLevel());
    }

    @Test
    public void recordAccessControlPoint() {
        RacpCommandBuilder builder = new RacpCommandBuilder();
        // Op code 1, operator 4 and filter byte 1 for SEQUENCE_NUMBER, then 8 and 300 as 08 00 and
        // 2C 01; NOT_APPLICABLE leaves only the op code and operator.
        assertArrayEquals(bytes(1, 4, 1, 8, 0, 0x2C, 1), builder.build(1, 4, LillyBleDevice.FilterType.SEQUENCE_NUMBER, 8, 300));
        assertArrayEquals(bytes(4, 1), builder.build(4, 1, LillyBleDevice.FilterType.NOT_APPLICABLE));

        RacpCharacteristicParser parser = new RacpCharacteristicParser();
        // Op code 5 carries a count of 42, op code 6 reports -1, and op code 1 is not a response,
        // so it throws.
        assertEquals(42, parser.parseCharacteristic(bytes(5, 0, 42, 0)).getNumberOfStoredRecords());
        assertEquals(-1, parser.parseCharacteristic(bytes(6, 0, 1, 1)).getNumberOfStoredRecords());
        assertThrows(IllegalArgumentException.class, () -> parser.parseCharacteristic(bytes(1, 1)));
    }
}
