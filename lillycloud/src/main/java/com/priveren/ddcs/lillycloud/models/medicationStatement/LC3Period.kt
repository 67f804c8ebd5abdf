package com.priveren.ddcs.lillycloud.models.medicationStatement

import java.time.Instant

/**
 * Either bound may be null; Instant keeps no offset, so times are UTC.
 */
data class LC3Period(
    /**
     * By default, this is already in UTC
     * Example: 2011-05-10T14:40:00-05:00
     */
    val start: Instant?,

    /**
     * By default, this is already in UTC
     * Example: 2011-05-10T14:40:00-05:00
     */
    val end: Instant?,
)
