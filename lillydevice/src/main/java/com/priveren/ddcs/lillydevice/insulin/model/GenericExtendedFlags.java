/*
 * Holds an extended-flags integer without decoding it; the value starts at zero until setRawValue
 * replaces it.
 */
package com.priveren.ddcs.lillydevice.insulin.model;

import java.io.Serializable;

public class GenericExtendedFlags implements InsulinDoseExtendedFlags, Serializable {
    private static final long serialVersionUID = -5224128964633980258L;
    private int rawValue = 0;

    @Override
    public int getRawValue() {
        return rawValue;
    }

    @Override
    public void setRawValue(int rawValue) {
        this.rawValue = rawValue;
    }
}
