/*
 * Lists the codes used to tag observations, medications and conditions. Moshi maps each entry to
 * its @Json string, and toString returns that same string. Codes come in three shapes: hyphenated
 * digits, four-character identifiers and plain words, so callers must treat them as text, not
 * numbers.
 */
package com.priveren.ddcs.lillycloud.enums

import com.squareup.moshi.Json

enum class LC3Codes(private val value: String) {
    @Json(name = "2345-7")
    CGM_ESTIMATED_BG("2345-7"),

    @Json(name = "41604-0")
    FASTING_BG("41604-0"),

    @Json(name = "41653-7")
    NONFASTING_BG("41653-7"),

    @Json(name = "2339-0")
    UNMARKED_BG("2339-0"),

    @Json(name = "meal")
    MEAL_CODE("meal"),

    @Json(name = "1000")
    MEDICATION_CODE("1000"),

    @Json(name = "9059-7")
    INTAKE_CODE("9059-7"),

    @Json(name = "health-factor")
    HEALTH_FACTOR("health-factor"),

    @Json(name = "lowestHypoBloodGlucose")
    LOWEST_HYPO_BLOOD_GLUCOSE("lowestHypoBloodGlucose"),

    @Json(name = "4001")
    BASALGAR_U100("4001"),

    @Json(name = "1001")
    HUMALOG_U100("1001"),

    @Json(name = "1002")
    HUMALOG_U200("1002"),

    /**
     * This code is not numeric, so parsing codes as numbers fails on this entry.
     */
    @Json(name = "FFFF")
    UNIDENTIFIED("FFFF"),

    @Json(name = "1005")
    ADMELOG_U100("1005"),

    @Json(name = "1004")
    APIDRA_U100("1004"),

    @Json(name = "4006")
    LANTUS_U100("4006"),

    @Json(name = "4004")
    LEVEMIR_U100("4004"),

    @Json(name = "1003")
    NOVOLOG_U100("1003"),

    @Json(name = "4005")
    TOUJEO_U300("4005"),

    @Json(name = "4002")
    TRESIBA_U100("4002"),

    @Json(name = "4003")
    TRESIBA_U200("4003"),

    @Json(name = "migraine")
    MIGRAINE("migraine");

    /**
     * Lets string templates emit the wire code, e.g. "$HUMALOG_U100" becomes 1001.
     */
    override fun toString(): String {
        return value
    }
}
