package com.priveren.ddcs.lillycloud.enums

/**
 * Sort direction, sent as the "sort" query parameter by its name.
 */
enum class Sort {
    ASC,
    DESC
}
