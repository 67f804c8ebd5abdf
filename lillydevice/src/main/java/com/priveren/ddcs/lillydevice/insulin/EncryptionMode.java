package com.priveren.ddcs.lillydevice.insulin;

/**
 * The encryption mode byte that follows the injector features flags when they report encryption.
 * Unknown modes give null.
 */
public enum EncryptionMode {
    NONE(0),
    AES_CCM(1);

    private final int value;

    EncryptionMode(int value) {
        this.value = value;
    }

    public static EncryptionMode getInstance(int value) {
        for (EncryptionMode mode : values()) {
            if (mode.value == value) {
                return mode;
            }
        }
        return null;
    }
}
