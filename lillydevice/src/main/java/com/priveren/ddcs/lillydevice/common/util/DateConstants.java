package com.priveren.ddcs.lillydevice.common.util;

import java.time.Instant;

/**
 * Common date constants that are reused as {@link Instant}s
 *
 */
public class DateConstants {

    /**
     * Constants only; the constructor throws, so even reflective creation fails.
     */
    private DateConstants() {
        throw new IllegalStateException("DateConstants class cannot be instantiated");
    }

    // Instant used to mark an item as "the distant past."
    public static final Instant DISTANT_PAST = Instant.parse("0000-12-30T00:00:00.000Z");
}
