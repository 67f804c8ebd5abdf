package com.priveren.ddcs.lillydevice.common;

import java.io.Serializable;

/**
 * The System ID characteristic (2A23): a 40-bit manufacturer identifier and a 24-bit
 * organizationally unique identifier. The fallback SystemId(-1, -1) reads as "unavailable".
 */
public class SystemId implements Serializable {
    private static final long serialVersionUID = 1L;

    private final long manufacturerIdentifier;
    private final int organizationallyUniqueIdentifier;

    public SystemId(long manufacturerIdentifier, int organizationallyUniqueIdentifier) {
        this.manufacturerIdentifier = manufacturerIdentifier;
        this.organizationallyUniqueIdentifier = organizationallyUniqueIdentifier;
    }

    @Override
    public String toString() {
        if (manufacturerIdentifier < 0 || organizationallyUniqueIdentifier < 0) {
            return "unavailable";
        }
        return String.format("%010X-%06X", manufacturerIdentifier, organizationallyUniqueIdentifier);
    }
}
