package com.priveren.ddcs.lillydevice.common;

import java.util.Arrays;

/**
 * Parses record access control point responses: [05][00][count u16] answers a count request,
 * [06][00][request op code][response code] answers any other request.
 */
public class RacpCharacteristicParser {
    private static final int NUMBER_OF_STORED_RECORDS_RESPONSE = 5;
    private static final int RESPONSE_CODE = 6;

    public RecordAccessControl parseCharacteristic(byte[] bytes) {
        int opCode = ConversionUtils.byteToUnsignedInt(bytes[0]);
        if (opCode == NUMBER_OF_STORED_RECORDS_RESPONSE) {
            return new RecordAccessControl(ConversionUtils.shortToUnsignedInt(
                    ConversionUtils.bytesToShort(Arrays.copyOfRange(bytes, 2, 4))));
        }
        if (opCode == RESPONSE_CODE) {
            return new RecordAccessControl(-1);
        }
        throw new IllegalArgumentException("Not a record access control point response: op code " + opCode);
    }
}
