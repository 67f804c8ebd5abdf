/*
 * Sorts an elapsed time into one of eight display ranges that choose a relative-time format.
 * getValue compares the seconds count against fixed thresholds first, and uses the whole-year
 * count only when the seconds fall outside zero up to ninety days.
 */
package com.priveren.ddcs.lillycore.util;

public enum DateTimeRange {

    SECOND_RANGE, MINUTE_SECOND_RANGE, MINUTES_RANGE, HOURS_MINUTES_RANGE, DAYS_RANGE, MONTHS_DAYS_RANGE,
    YEARS_MONTHS_RANGE, YEARS_RANGE;

    private static final int ONE_SECOND = 1;
    private static final int ONE_MINUTE = 60;
    private static final int TEN_MINUTE = 600;
    private static final int ONE_HOUR = 3600;
    /**
     * 48 × 3600 = 172800 and 90 × 86400 = 7776000.
     */
    private static final int FORTY_EIGHT_HOUR = 172800;
    private static final int NINETY_DAYS = 7776000;

    /**
     * For example, v = 4000 is at least ONE_HOUR and below FORTY_EIGHT_HOUR, so it gives
     * HOURS_MINUTES_RANGE. Past the seconds checks, year 0 gives MONTHS_DAYS_RANGE, 1 to 3 gives
     * YEARS_MONTHS_RANGE, 4 or more gives YEARS_RANGE, and a negative year gives null.
     */
    public static DateTimeRange getValue(long v, int year) {
        if (v >= 0 && v < ONE_MINUTE) {
            return SECOND_RANGE;
        } else if (v >= ONE_MINUTE && v < TEN_MINUTE) {
            return MINUTE_SECOND_RANGE;
        } else if (v >= TEN_MINUTE && v < ONE_HOUR) {
            return MINUTES_RANGE;
        } else if (v >= ONE_HOUR && v < FORTY_EIGHT_HOUR) {
            return HOURS_MINUTES_RANGE;
        } else if (v >= FORTY_EIGHT_HOUR && v < NINETY_DAYS) {
            return DAYS_RANGE;
        } else if (year == 0) {
            return MONTHS_DAYS_RANGE;
        } else if (year >= 1 && year < 4) {
            return YEARS_MONTHS_RANGE;
        } else if (year >= 4) {
            return YEARS_RANGE;
        }
        return null;
    }
}
