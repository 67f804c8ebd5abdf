package com.priveren.ddcs.lillydevice.common;

/**
 * Who assigned the vendor id of a PnP ID (2A50): the Bluetooth SIG or the USB Implementer's
 * Forum. Any other source byte is NOT_AVAILABLE.
 */
public enum VendorIdSource {
    NOT_AVAILABLE(0),
    BLUETOOTH_SIG(1),
    USB_IMPLEMENTERS_FORUM(2);

    private final int value;

    VendorIdSource(int value) {
        this.value = value;
    }

    public static VendorIdSource getInstance(int value) {
        for (VendorIdSource source : values()) {
            if (source.value == value) {
                return source;
            }
        }
        return NOT_AVAILABLE;
    }
}
