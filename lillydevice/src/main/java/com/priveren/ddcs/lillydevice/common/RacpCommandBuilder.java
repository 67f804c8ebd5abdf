package com.priveren.ddcs.lillydevice.common;

import java.io.ByteArrayOutputStream;

/**
 * Builds record access control point commands: [op code][operator], then, when a filter applies,
 * [filter type] and each operand as a little-endian 16-bit value.
 */
public class RacpCommandBuilder {

    public byte[] build(int opCode, int operator, LillyBleDevice.FilterType filterType, int... operands) {
        ByteArrayOutputStream command = new ByteArrayOutputStream();
        command.write(opCode);
        command.write(operator);
        if (filterType != LillyBleDevice.FilterType.NOT_APPLICABLE) {
            command.write(filterType.filterTypeValue());
            for (int operand : operands) {
                command.write(operand & 0xFF);
                command.write((operand >> 8) & 0xFF);
            }
        }
        return command.toByteArray();
    }
}
