package com.priveren.ddcs.lillycloud.enums

import com.squareup.moshi.Json

/**
 * Enum for the type of Reminder
 */
enum class LC3ReminderType (var value: String?) {
    @Json(name = "push")
    PUSH("push"),
    @Json(name = "text")
    TEXT("text")

}
