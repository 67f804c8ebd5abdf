/*
 * Each conversion walks the data one byte at a time, parsing or formatting one two-digit pair per
 * byte.
 */
package com.priveren.ddcs.lillydevice.common.util;

/**
 * Hex text to bytes and back, two digits a byte ("01" is {1}).
 */
public final class HexString {
    private HexString() {
    }

    public static byte[] hexToBytes(String hex) {
        // Odd-length input drops its last digit: "abc" gives the single byte 0xab.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // %02x formats a Byte as unsigned, so -1 prints as ff, and the output is lowercase.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
