package com.priveren.ddcs.lillydevice.common;

/**
 * One indication or notification collected while a record access control point command runs,
 * tagged with the characteristic it came from.
 */
public class RacpData {
    public enum RacpDataType {
        DOSE, CONTEXT, RESPONSE, EVENT, EVENT_RESPONSE
    }

    private final RacpDataType type;
    private final byte[] data;

    public RacpData(RacpDataType type, byte[] data) {
        this.type = type;
        this.data = data;
    }

    public RacpDataType getType() {
        return type;
    }

    public byte[] getData() {
        return data;
    }
}
