package com.priveren.ddcs.lillydevice.common;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Little-endian conversions of characteristic bytes, as the devices send them.
 */
public final class ConversionUtils {
    private ConversionUtils() {
    }

    /** The first two bytes, little-endian, as a signed short. */
    public static short bytesToShort(byte[] bytes) {
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getShort();
    }

    /** The first four bytes, little-endian, as a signed int. */
    public static int bytesToInt(byte[] bytes) {
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getInt();
    }

    public static int byteToUnsignedInt(byte value) {
        return value & 0xFF;
    }

    public static int shortToUnsignedInt(short value) {
        return value & 0xFFFF;
    }
}
