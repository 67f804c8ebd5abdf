/*
 * Declares named bit masks for a 32-bit flag word, plus accessors that read and replace its raw
 * value.
 */
package com.priveren.ddcs.lillydevice.insulin.model;

public interface InsulinDoseExtendedFlags {

    int NONE = 0x00;
    int ALL = 0xFFFFFFFF;
    int INJECTED_UNITS_ERROR = 0x00;
    int BASE_TIME_ERROR = 0x00;
    int VENDOR_MEDICATION_ERROR = 0x00;
    int MAX_BITS = 32;

    int getRawValue();
    void setRawValue(int flags);
}
