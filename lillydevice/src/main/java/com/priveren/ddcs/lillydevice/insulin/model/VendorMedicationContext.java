/*
 * Contract for mapping a raw sensor value to a vendor medication constant.
 */
package com.priveren.ddcs.lillydevice.insulin.model;

public interface VendorMedicationContext {

    boolean supportsVendorMedicationSensorValueMapping = false;

    InsulinDoseContextVendorMedicationID mappedVendorMedicationID(long sensorValue);
}
