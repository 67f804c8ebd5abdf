/*
 * Names the methods requested from the consent service, which Moshi serializes under each entry's
 * @Json name. The private value is never read here, so toString yields the Kotlin name, not the
 * method string.
 */
package com.priveren.ddcs.lillycloud.enums

import com.squareup.moshi.Json

enum class LC3CassieMethods(private val value: String) {
    @Json(name = "GetRightToKnow")
    GET_RIGHT_TO_KNOW("GetRightToKnow"),

    @Json(name = "GetPreferenceHistory")
    GET_PREFERENCE_HISTORY("GetPreferenceHistory"),

    @Json(name = "GetCurrentPreferences")
    GET_CURRENT_PREFERENCES("GetCurrentPreferences"),

    @Json(name = "GetAPIVersion")
    GET_API_VERSION("GetAPIVersion"),

    @Json(name = "GetChannels")
    GET_CHANNELS("GetChannels"),

    @Json(name = "GetPreferencesByIndividual")
    GET_PREFERENCES_BY_INDIVIDUAL("GetPreferencesByIndividual"),

    @Json(name = "GetNoChangePreferences")
    GET_NO_CHANGE_PREFERENCES("GetNoChangePreferences"),

    @Json(name = "GetCurrentPreferencesExtended")
    GET_CURRENT_PREFERENCES_EXTENDED("GetCurrentPreferencesExtended"),

    /**
     * Unlike the entries above, this name carries no Get prefix.
     */
    @Json(name = "Single")
    SINGLE("Single"),

}
