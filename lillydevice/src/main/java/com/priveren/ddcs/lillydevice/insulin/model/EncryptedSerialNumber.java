/*
 * Splits a raw serial number characteristic by byte offset into an 8-byte nonce, a 9-byte serial
 * number and a 17-byte MAC. Each part is returned as Arrays.toString text such as [1, -2, 3].
 */
package com.priveren.ddcs.lillydevice.insulin.model;

import java.util.Arrays;

public class EncryptedSerialNumber {
    private byte[] nonce;
    private byte[] serialNumber;
    private byte[] mac;

    private EncryptedSerialNumber() {

    }

    /**
     * Input shorter than 17 bytes throws ArrayIndexOutOfBoundsException; from 17 to 33 bytes,
     * copyOfRange fills the missing tail with zeros.
     */
    public EncryptedSerialNumber(byte[] rawSerialNumberCharacteristic) {
        nonce = Arrays.copyOfRange(rawSerialNumberCharacteristic, 0, 8);

        serialNumber = Arrays.copyOfRange(rawSerialNumberCharacteristic, 8, 17);

        mac = Arrays.copyOfRange(rawSerialNumberCharacteristic, 17, 34);
    }

    public String getStringNonce() {
        return Arrays.toString(nonce);
    }

    public String getStringSerialNumber() {
        return Arrays.toString(serialNumber);
    }

    public String getStringMac() {
        return Arrays.toString(mac);
    }
}
