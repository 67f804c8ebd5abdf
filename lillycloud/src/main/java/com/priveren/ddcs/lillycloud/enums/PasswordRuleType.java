/*
 * Password rule kinds, decoded by Moshi from the lowercase type names in the rule JSON.
 */
package com.priveren.ddcs.lillycloud.enums;

import com.squareup.moshi.Json;

public enum PasswordRuleType {
    @Json(name="regex") REGEX("regex"),
    @Json(name="sequence") SEQUENCE("sequence"),
    @Json(name="forbidden") FORBIDDEN("forbidden");

    private String value;
    PasswordRuleType(String s) {
        value = s;
    }

    /**
     * Returns the JSON name, such as "sequence" for SEQUENCE.
     */
    @Override
    public String toString() {
        return value;
    }
}
