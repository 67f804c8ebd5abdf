package com.priveren.ddcs.lillydevice.insulin;

import java.util.List;

/**
 * Source for a smart button vendor color classification table
 */
public interface VendorMedicationColorTableSource {

    /**
     * Retrieves a vendor color classification table for the smart button
     * @return the vendor color classification table
     */
    List<LabColorTableRow> vendorMedicationColorTable();
}
