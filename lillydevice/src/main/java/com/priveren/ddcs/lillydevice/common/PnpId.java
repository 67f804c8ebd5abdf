package com.priveren.ddcs.lillydevice.common;

import java.io.Serializable;

/**
 * The PnP ID characteristic (2A50): vendor id source, vendor id, product id and product version.
 * A PnP ID whose source is NOT_AVAILABLE reads as "unavailable".
 */
public class PnpId implements Serializable {
    private static final long serialVersionUID = 1L;

    private final VendorIdSource vendorIdSource;
    private final int vendorId;
    private final int productId;
    private final int productVersion;

    public PnpId(VendorIdSource vendorIdSource, int vendorId, int productId, int productVersion) {
        this.vendorIdSource = vendorIdSource;
        this.vendorId = vendorId;
        this.productId = productId;
        this.productVersion = productVersion;
    }

    @Override
    public String toString() {
        if (vendorIdSource == VendorIdSource.NOT_AVAILABLE) {
            return "unavailable";
        }
        return String.format("%s %04X:%04X v%04X", vendorIdSource, vendorId, productId, productVersion);
    }
}
