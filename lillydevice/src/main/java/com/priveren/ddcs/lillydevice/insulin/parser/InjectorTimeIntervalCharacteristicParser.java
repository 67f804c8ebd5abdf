/*
 * Reads one unsigned epoch byte followed by a little-endian 32-bit clock time from the start of
 * the payload into an InjectorTimeInterval. Bytes past the fifth are ignored, and fewer than five
 * cause a BufferUnderflowException.
 */
package com.priveren.ddcs.lillydevice.insulin.parser;

import com.priveren.ddcs.lillydevice.common.ConversionUtils;
import com.priveren.ddcs.lillydevice.insulin.model.InjectorTimeInterval;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class InjectorTimeIntervalCharacteristicParser {
    public InjectorTimeInterval parse(byte[] bytes) {

        ByteBuffer timeByteBuffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);

        int epoch = ConversionUtils.byteToUnsignedInt(timeByteBuffer.get());
        int clockTime = timeByteBuffer.getInt();

        return new InjectorTimeInterval(clockTime, epoch);
    }
}
