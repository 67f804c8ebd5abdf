/*
 * Builds a BatteryLevel from the first byte of the characteristic value; later bytes are ignored,
 * and an empty array makes ByteBuffer.get throw.
 */
package com.priveren.ddcs.lillydevice.common;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BatteryLevelCharacteristicParser {
    public BatteryLevelCharacteristicParser() {}

    public BatteryLevel parse(byte[] bytes) {
        final ByteBuffer buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);

        return new BatteryLevel(ConversionUtils.byteToUnsignedInt(buffer.get()));
    }
}
