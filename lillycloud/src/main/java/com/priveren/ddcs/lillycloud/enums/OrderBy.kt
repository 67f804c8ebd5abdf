/*
 * Names the two sort fields, each paired with its snake_case string.
 */
package com.priveren.ddcs.lillycloud.enums

/**
 * Sort order fields
 */
enum class OrderBy(private val value: String) {
    DATE_ASSERTED("date_asserted"),
    UPDATED_AT("updated_at")
}
