/*
 * Formats the gap between two LocalDateTime values as a short string such as "2hours 5minutes".
 * The method measures the gap twice: as a Duration for seconds through days, and as a calendar
 * Period of the date parts for months and years. DateTimeRange.getValue then picks which of those
 * numbers appear.
 */
package com.priveren.ddcs.lillycore.util;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;

/**
 * Utility class for getting relative time.
 */
public class RelativeTime {

    /**
     * Throwing here keeps the class from being instantiated, even through reflection.
     */
    private RelativeTime() {
        throw new IllegalStateException("RelativeTime class");
    }

    /**
     * Gets the relative time of the given local date time relative to current local date time.
     *
     * @param selectedDate the given local date time
     * @param currentDate  the current local date time
     * @return the relative time based on two dates
     */
    public static String relativeDurationString(LocalDateTime selectedDate, LocalDateTime currentDate) {

        String timeStr = "";
        // The duration is positive only when selectedDate is before currentDate.
        Duration duration = Duration.between(selectedDate, currentDate);
        long durationInSeconds = duration.getSeconds();

        // days and hours are running totals, while minutes and seconds are remainders. For
        // example, 3725 seconds gives hours 1, minutes 2 and seconds 5.
        long days = duration.toDays();
        long hours = duration.toHours();
        int minutes = (int) ((durationInSeconds % 3600) / 60);
        int seconds = (int) (durationInSeconds % 60);

        // Dropping the time of day makes Period count whole calendar dates.
        LocalDate selectedLocalDate = LocalDate.of(selectedDate.getYear(), selectedDate.getMonthValue(), selectedDate.getDayOfMonth());
        LocalDate currentLocalDate = LocalDate.of(currentDate.getYear(), currentDate.getMonthValue(), currentDate.getDayOfMonth());
        Period period = Period.between(selectedLocalDate, currentLocalDate);
        int years = period.getYears();
        int months = period.getMonths() % 12;

        // The plural is used only for counts above 1, so a count of 0 reads "0second". No space
        // separates a number from its suffix.
        String yearSuffix = years > 1 ? "years" : "year";
        String monthSuffix = months > 1 ? "months" : "month";
        String daySuffix = (days > 1) ? "days" : "day";
        String hourSuffix = (hours > 1) ? "hours" : "hour";
        String minuteSuffix = (minutes > 1) ? "minutes" : "minute";
        String secondSuffix = (seconds > 1) ? "seconds" : "second";

        DateTimeRange dateTimeRange = DateTimeRange.getValue(durationInSeconds, years);
        // A null range, reached with a negative year count, yields the empty string.
        if (dateTimeRange == null) {
            return timeStr;
        }

        switch (dateTimeRange) {
            case SECOND_RANGE:
                timeStr = seconds + secondSuffix;
                break;
            case MINUTE_SECOND_RANGE:
                timeStr = minutes + minuteSuffix + " " + seconds + secondSuffix;
                break;
            case MINUTES_RANGE:
                timeStr = minutes + minuteSuffix;
                break;
            case HOURS_MINUTES_RANGE:
                timeStr = hours + hourSuffix + " " + minutes + minuteSuffix;
                break;
            case DAYS_RANGE:
                timeStr = days + daySuffix;
                break;
            case MONTHS_DAYS_RANGE:
                // The day count here comes from the Period remainder, not from the total days.
                int periodDays = period.getDays();
                timeStr = months + monthSuffix + (periodDays > 0 ? " " + periodDays + (periodDays > 1 ? "days" : "day") : "");
                break;
            case YEARS_MONTHS_RANGE:
                timeStr = years + yearSuffix + (months > 0 ? " " + months + monthSuffix : "");
                break;
            case YEARS_RANGE:
                timeStr = years + yearSuffix;
                break;
            default:
                break;
        }

        return timeStr;
    }
}
