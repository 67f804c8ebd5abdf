/*
 * Meal kinds that Moshi reads and writes by their lowercase JSON names.
 */
package com.priveren.ddcs.lillycloud.enums;

import com.squareup.moshi.Json;

public enum Meal {
    @Json(name="breakfast") BREAKFAST("breakfast"),
    @Json(name="lunch") LUNCH("lunch"),
    @Json(name="dinner") DINNER("dinner");

    private String value;
    Meal(String s) {
        value = s;
    }

    /**
     * Gives the same lowercase string, such as "lunch".
     */
    @Override
    public String toString() {
        return value;
    }
}
