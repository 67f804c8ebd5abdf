/*
 * Checks the text that RelativeTime builds for the time between two instants, one case per range,
 * and checks the range that DateTimeRange.getValue picks at each band edge. Every expected string
 * is measured back from one fixed NOW.
 */
package com.priveren.ddcs.lillycore.util;

import static org.junit.Assert.assertEquals;

import java.time.LocalDateTime;

import org.junit.Test;

public class RelativeTimeTest {
    private static final LocalDateTime NOW = LocalDateTime.of(2026, 12, 17, 12, 0, 0);

    private static String since(LocalDateTime then) {
        return RelativeTime.relativeDurationString(then, NOW);
    }

    @Test
    public void eachRangeHasItsOwnText() {
        // Zero elapsed time still gives the singular unit.
        assertEquals("0second", since(NOW));
        assertEquals("5seconds", since(NOW.minusSeconds(5)));
        assertEquals("1minute 5seconds", since(NOW.minusSeconds(65)));
        // Twelve minutes and thirty seconds falls in the minutes-only range, so the seconds are
        // dropped.
        assertEquals("12minutes", since(NOW.minusMinutes(12).minusSeconds(30)));
        assertEquals("3hours 2minutes", since(NOW.minusHours(3).minusMinutes(2)));
        assertEquals("2days", since(NOW.minusDays(2)));
        assertEquals("4months", since(NOW.minusMonths(4)));
        assertEquals("3months 1day", since(NOW.minusMonths(3).minusDays(1)));
        assertEquals("1year 2months", since(NOW.minusYears(1).minusMonths(2)));
        assertEquals("2years", since(NOW.minusYears(2)));
        assertEquals("5years", since(NOW.minusYears(5)));
        // a date more than a year ahead fits no range
        assertEquals("", since(NOW.plusYears(2)));
    }

    @Test
    public void rangesFollowTheBandEdges() {
        // Read as seconds, 60, 600, 3600, 172800 and 7776000 are one minute, ten minutes, one
        // hour, two days and ninety days; the same 7776000 with a second argument of 4 lands in
        // YEARS_RANGE instead.
        assertEquals(DateTimeRange.MINUTE_SECOND_RANGE, DateTimeRange.getValue(60, 0));
        assertEquals(DateTimeRange.MINUTES_RANGE, DateTimeRange.getValue(600, 0));
        assertEquals(DateTimeRange.HOURS_MINUTES_RANGE, DateTimeRange.getValue(3600, 0));
        assertEquals(DateTimeRange.DAYS_RANGE, DateTimeRange.getValue(172800, 0));
        assertEquals(DateTimeRange.MONTHS_DAYS_RANGE, DateTimeRange.getValue(7776000, 0));
        assertEquals(DateTimeRange.YEARS_RANGE, DateTimeRange.getValue(7776000, 4));
    }
}
