/*
 * Decodes an injector event notification into an InjectorEvent. The layout is a two-byte event
 * code, a two-byte sequence number, and a five-byte time made of one epoch byte plus a
 * little-endian 32-bit seconds count. Any bytes after that are read as a text message. The epoch
 * is resolved against the caller's map of clock syncs to give an absolute timestamp, and the sync
 * time and local offset are stamped at parse time.
 */
package com.priveren.ddcs.lillydevice.insulin.parser;

import com.priveren.ddcs.lillydevice.common.ConversionUtils;
import com.priveren.ddcs.lillydevice.common.util.DateConstants;
import com.priveren.ddcs.lillydevice.insulin.InjectorEvent;
import com.priveren.ddcs.lillydevice.insulin.model.ClockSync;
import com.priveren.ddcs.lillydevice.insulin.model.InjectorTimeInterval;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Instant;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Map;

public class InjectorEventCharacteristicParser {

    public InjectorEvent parse(byte[] bytes, Map<Integer, ClockSync> epochClockSyncs) {
        InjectorEvent.Builder injectorEventBuilder = InjectorEvent.getBuilder();

        // event code
        int eventCode = ConversionUtils.bytesToShort(Arrays.copyOfRange(bytes, 0, 2));
        injectorEventBuilder.injectorEventCode(eventCode);

        // event sequence
        int sequenceNumber = ConversionUtils.bytesToShort(Arrays.copyOfRange(bytes, 2, 4));
        injectorEventBuilder.sequenceNumber(sequenceNumber);

        // event time
        byte[] timeBytes = Arrays.copyOfRange(bytes, 4, 9);
        ByteBuffer timeByteBuffer = ByteBuffer.wrap(timeBytes).order(ByteOrder.LITTLE_ENDIAN);

        byte eventEpoch = timeByteBuffer.get();
        int eventClockTimeSeconds = timeByteBuffer.getInt();
        InjectorTimeInterval injectorTimeInterval = new InjectorTimeInterval(eventClockTimeSeconds, ConversionUtils.byteToUnsignedInt(eventEpoch));
        injectorEventBuilder.baseTime(injectorTimeInterval);

        // The epoch byte is read unsigned, so 0xFF looks up key 255. An epoch that has no clock
        // sync falls back to DISTANT_PAST as its start.
        Instant epochStartDate = epochClockSyncs.get(ConversionUtils.byteToUnsignedInt(eventEpoch)) != null ? epochClockSyncs.get(ConversionUtils.byteToUnsignedInt(eventEpoch)).getStartDate() : DateConstants.DISTANT_PAST;

        // A clock time of -1, i.e. four all-ones bytes, gives DISTANT_PAST. Otherwise the time is
        // the epoch start plus the seconds; e.g. start S with 3600 seconds gives S plus one hour.
        Instant injectorEventTime  = eventClockTimeSeconds == -1 ? DateConstants.DISTANT_PAST : epochStartDate.plusSeconds(eventClockTimeSeconds);

        injectorEventBuilder.injectorTimeStamp(injectorEventTime);

        // event data - conditional
        if (bytes.length > 9) {
            byte[] parsedEventMessage = Arrays.copyOfRange(bytes, 9, bytes.length);
            // Decoded with the platform default charset.
            String eventMessage = new String(parsedEventMessage);

            injectorEventBuilder.eventMessage(eventMessage);
        }

        // Add sync timestamp.
        injectorEventBuilder.syncTime(Instant.now());
        // Whole minutes; e.g. an offset of +05:30 is 19800 seconds, giving 330.
        injectorEventBuilder.syncTimeZoneOffset(ZoneId.systemDefault().getRules().getOffset(Instant.now()).getTotalSeconds() / 60);

        return injectorEventBuilder.build();
    }
}
