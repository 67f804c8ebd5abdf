/*
 * Device status values bound by Moshi to JSON names, including the hyphenated "entered-in-error".
 */
package com.priveren.ddcs.lillycloud.enums;

import com.squareup.moshi.Json;

public enum MedicalDeviceStatus {
    @Json(name="active") ACTIVE("active"),
    @Json(name="inactive") INACTIVE("inactive"),
    @Json(name="entered-in-error") ENTERED_IN_ERROR("entered-in-error"),
    @Json(name="unknown") UNKNOWN("unknown");

    /**
     * The toString method is not overridden here, so it yields the constant name, such as
     * ENTERED_IN_ERROR.
     */
    private String value;
    MedicalDeviceStatus(String s) {
        value = s;
    }
}
