/*
 * Two insulin duration kinds, each bound by Moshi to a camel-case JSON name.
 */
package com.priveren.ddcs.lillycloud.enums;

import com.squareup.moshi.Json;

public enum InsulinDurationType {
    @Json(name="correctionOnly") CORRECTION_ONLY("correctionOnly"),
    @Json(name="correctionAndCarb") CORRECTION_AND_CARB("correctionAndCarb");

    private String value;
    InsulinDurationType(String s) {
        value = s;
    }

    /**
     * Returns the same wire string, so CORRECTION_AND_CARB gives "correctionAndCarb".
     */
    @Override
    public String toString() {
        return value;
    }
}
