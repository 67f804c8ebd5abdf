/*
 * Decodes an insulin dose record into an InsulinDose. A fixed head holds the flags, sequence
 * number, base time and injected units in bytes 0 to 9. Optional fields then follow in a set
 * order, each present only when its flag bit is set. Base and cartridge load times are tied to
 * clock syncs looked up by epoch in the caller's map. A dose context stored in the caller's map
 * under the dose's sequence number is attached and marked as matched, so that map is shared,
 * mutated state.
 */
package com.priveren.ddcs.lillydevice.insulin.parser;

import com.priveren.ddcs.lillydevice.common.ConversionUtils;
import com.priveren.ddcs.lillydevice.common.util.DateConstants;
import com.priveren.ddcs.lillydevice.insulin.model.ClockSync;
import com.priveren.ddcs.lillydevice.insulin.model.InjectorStatus;
import com.priveren.ddcs.lillydevice.insulin.model.InjectorTimeInterval;
import com.priveren.ddcs.lillydevice.insulin.model.InsulinDose;
import com.priveren.ddcs.lillydevice.insulin.model.InsulinDoseContext;
import com.priveren.ddcs.lillydevice.insulin.model.InsulinDoseFlags;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Instant;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Map;

public class InsulinCharacteristicParser {
    private static final String TAG = InsulinCharacteristicParser.class.getSimpleName();

    public InsulinDose parse(byte[] bytes, Map<Integer, InsulinDoseContext> matchableDoseContextData, Map<Integer, ClockSync> epochClockSyncs) {
        InsulinDose.Builder insulinDoseBuilder = InsulinDose.getBuilder();

        // flags
        int flags = ConversionUtils.bytesToShort(Arrays.copyOfRange(bytes, 0, 2));
        InsulinDoseFlags insulinDoseFlags = new InsulinDoseFlags(flags);
        insulinDoseBuilder.flags(insulinDoseFlags);

        // sequence number
        short sequenceNumber = ConversionUtils.bytesToShort(Arrays.copyOfRange(bytes, 2, 4));
        insulinDoseBuilder.sequenceNumber(sequenceNumber);

        // base time
        byte[] baseTimeBytes = Arrays.copyOfRange(bytes, 4, 9);
        ByteBuffer baseTimeByteBuffer = ByteBuffer.wrap(baseTimeBytes).order(ByteOrder.LITTLE_ENDIAN);

        byte baseEpoch = baseTimeByteBuffer.get();
        int baseClockTime = baseTimeByteBuffer.getInt();
        InjectorTimeInterval injectorTimeInterval = new InjectorTimeInterval(baseClockTime, ConversionUtils.byteToUnsignedInt(baseEpoch));
        insulinDoseBuilder.baseTime(injectorTimeInterval);
        // An epoch without a sync gets a ClockSync of 0 and DISTANT_PAST, so the builder never
        // receives null here.
        insulinDoseBuilder.baseEpochClockSync(epochClockSyncs.get(ConversionUtils.byteToUnsignedInt(baseEpoch)) != null ? epochClockSyncs.get(ConversionUtils.byteToUnsignedInt(baseEpoch)) : new ClockSync(0, DateConstants.DISTANT_PAST ));

        Instant epochStartDate = epochClockSyncs.get(ConversionUtils.byteToUnsignedInt(baseEpoch)) != null ? epochClockSyncs.get(ConversionUtils.byteToUnsignedInt(baseEpoch)).getStartDate() : DateConstants.DISTANT_PAST;

        // A base clock time of -1 means unknown and maps to DISTANT_PAST. Otherwise the epoch
        // start S plus 60 seconds gives S plus one minute.
        Instant time = baseClockTime == -1 ? DateConstants.DISTANT_PAST : epochStartDate.plusSeconds(baseClockTime);

        insulinDoseBuilder.time(time);

        // injected insulin units - required
        int rawInjectedUnits = ConversionUtils.byteToUnsignedInt(bytes[9]);
        insulinDoseBuilder.rawInjectedUnits(rawInjectedUnits);

        // index is the offset of the next optional field, and it must advance by each field's
        // width in the order the fields are read. For example, flags 0x0C place requested units at
        // byte 10, estimated remaining units at bytes 11 and 12, and any following field at 13. A
        // missing or extra step would misread every later field.
        int index = 10;

        //requested units - conditional
        if (insulinDoseFlags.isRequestedUnitsPresent()) {
            int rawRequestedUnits = ConversionUtils.byteToUnsignedInt(bytes[index]);
            index++;
            insulinDoseBuilder.rawRequestedUnits(rawRequestedUnits);
        }

        // estimated remaining units - conditional
        if (insulinDoseFlags.isEstimatedRemainingUnitsPresent()) {
            int rawEstimatedRemainingUnits = ConversionUtils.bytesToShort(Arrays.copyOfRange(bytes, index, index + 2));
            index += 2;

            insulinDoseBuilder.rawEstimatedRemainingUnits(rawEstimatedRemainingUnits);
        }

        //cartridge load date - conditional
        if (insulinDoseFlags.isCartridgeLoadDatePresent()) {
            byte[] cartridgeLoadTimeBytes = Arrays.copyOfRange(bytes, index, index + 5);

            index += 5;

            ByteBuffer cartridgeLoadTimeByteBuffer = ByteBuffer.wrap(cartridgeLoadTimeBytes).order(ByteOrder.LITTLE_ENDIAN);

            byte cartridgeLoadEpoch = cartridgeLoadTimeByteBuffer.get();
            int cartridgeLoadClockTime = cartridgeLoadTimeByteBuffer.getInt();
            InjectorTimeInterval cartridgeLoadInjectorTimeInterval = new InjectorTimeInterval(cartridgeLoadClockTime, ConversionUtils.byteToUnsignedInt(cartridgeLoadEpoch));

            insulinDoseBuilder.cartridgeLoadTime(cartridgeLoadInjectorTimeInterval);

            // Same fallback as for the base epoch: an unknown cartridge epoch gets ClockSync 0
            // with DISTANT_PAST.
            insulinDoseBuilder.cartridgeLoadEpochClockSync(epochClockSyncs.get(ConversionUtils.byteToUnsignedInt(cartridgeLoadEpoch)) != null ? epochClockSyncs.get(ConversionUtils.byteToUnsignedInt(cartridgeLoadEpoch)) : new ClockSync(0, DateConstants.DISTANT_PAST ));

        }

        // injector status - conditional
        if (insulinDoseFlags.isInjectorStatusPresent()) {
            // This is the last field read, so index is not advanced after it.
            InjectorStatus injectorStatus = new InjectorStatus(ConversionUtils.bytesToShort(Arrays.copyOfRange(bytes, index, index + 2)));
            insulinDoseBuilder.injectorStatus(injectorStatus);
        }

        // The context is found only through the doseContextPresent bit and the sequence number.
        // The map entry itself is flagged as matched and then attached, so the caller sees the
        // flag change in its own map. When the bit is clear, any context in the map is left
        // untouched.
        if (insulinDoseFlags.isDoseContextPresent() && matchableDoseContextData.containsKey((int) sequenceNumber)) {
            matchableDoseContextData.get((int) sequenceNumber).setMatchedWithInsulinDose(true);
            insulinDoseBuilder.doseContext(matchableDoseContextData.get((int) sequenceNumber));
        }

        insulinDoseBuilder.syncTime(Instant.now());
        // Local UTC offset in minutes at parse time, as in the event parser.
        insulinDoseBuilder.syncTimeZoneOffset(ZoneId.systemDefault().getRules().getOffset(Instant.now()).getTotalSeconds() / 60);

        return insulinDoseBuilder.build();
    }
}
