/*
 * Decodes raw values from the device information service: strings as UTF-8, the system id as a
 * 40-bit and a 24-bit number, and the PnP id as a source byte plus three unsigned 16-bit
 * little-endian fields. Each buffer-based parser wraps the input in a fresh little-endian buffer
 * and reads from its start, ignoring trailing bytes. Input that is too short makes the buffer
 * throw BufferUnderflowException.
 */
package com.priveren.ddcs.lillydevice.common;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class DeviceInformationServiceParser {

    public DeviceInformationServiceParser() {}

    private ByteBuffer getBuffer(byte[] bytes) {
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static byte[] reversed(byte[] bytes) {
        byte[] result = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            result[i] = bytes[bytes.length - 1 - i];
        }
        return result;
    }

    public String parseString(byte[] bytes) throws UnsupportedEncodingException {

        String result;
        if (bytes.length == 0) {
            result = "";
        }
        else if (bytes[bytes.length - 1] == 0) {
            result = new String(bytes, 0, bytes.length - 1, "UTF-8");
        }
        else {
            result = new String(bytes, "UTF-8");
        }
        return result;
    }

    public SystemId parseSystemId(byte[] bytes) {
        ByteBuffer buffer = getBuffer(bytes);

        byte[] manufacturerByteArray = new byte[5];
        byte[] orgByteArray = new byte[3];

        buffer.get(manufacturerByteArray, 0, 5);
        // The bytes are reversed because BigInteger reads big-endian, and the mask keeps the value
        // non-negative. For example, bytes 01 00 00 00 80 become 0x8000000001 instead of a
        // negative number.
        BigInteger manufacturerId = new BigInteger(reversed(manufacturerByteArray))
                .and(new BigInteger("000000FFFFFFFFFF", 16));

        buffer.get(orgByteArray, 0, 3);
        BigInteger orgId = new BigInteger(reversed(orgByteArray))
                .and(new BigInteger("00FFFFFF", 16));

        return new SystemId(manufacturerId.longValue(), orgId.intValue());
    }

    public PnpId parsePnpId(byte[] bytes) {
        ByteBuffer buffer = getBuffer(bytes);

        VendorIdSource venderIdSource = VendorIdSource.getInstance(
                ConversionUtils.byteToUnsignedInt(buffer.get()));

        int vendorId = ConversionUtils.shortToUnsignedInt(buffer.getShort());
        int productId = ConversionUtils.shortToUnsignedInt(buffer.getShort());
        int productVersion = ConversionUtils.shortToUnsignedInt(buffer.getShort());

        return new PnpId(venderIdSource, vendorId, productId, productVersion);
    }
}
