package com.priveren.ddcs.lillycloud.enums;

import com.squareup.moshi.Json;

/**
 * The size of a meal whose carbohydrate intake a meal-size regimen doses for.
 */
public enum MealSize {
    @Json(name="small") SMALL("small"),
    @Json(name="medium") MEDIUM("medium"),
    @Json(name="large") LARGE("large");

    private String value;
    MealSize(String s) {
        value = s;
    }

    @Override
    public String toString() {
        return value;
    }
}
