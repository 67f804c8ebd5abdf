package com.priveren.ddcs.lillydevice.insulin.model;

import java.io.Serializable;
import java.time.Duration;
import java.time.Instant;

/**
 * Anchors a pen clock time, in seconds, to an Instant so that other clock times can be converted
 * to instants and back.
 */
public class ClockSync implements Serializable {

    private static final long serialVersionUID = -6969953318223016080L;
    private int clockTime;
    private Instant date;
    public ClockSync() {
    }
    public ClockSync(int clockTime, Instant date) {
        this.clockTime = clockTime;
        this.date = date;
    }

    public int getClockTime() {
        return clockTime;
    }

    public void setClockTime(int clockTime) {
        this.clockTime = clockTime;
    }

    public Instant getDate() {
        return date;
    }

    public void setDate(Instant date) {
        this.date = date;
    }

    /**
     * Retrieve the {@link Instant} that the given clock time represents relative to this ClockSync
     * @param clockTime The clock time to convert
     * @return An {@link Instant} that represents the given clock time
     */
    public Instant getRelativeDate(int clockTime) {
        // If the sync pairs clock time 1000 with instant D, then clock time 1060 maps to D plus 60
        // seconds. A smaller clock time maps to an earlier instant.
        int clockTimeDelta = clockTime - this.clockTime;
        return date.plusSeconds(clockTimeDelta);
    }

    /**
     * The instant at which the pen clock read zero.
     */
    public Instant getStartDate() {
        return getRelativeDate(0);
    }

    /**
     * Inverse of getRelativeDate: returns whole seconds since the start date, and throws if the
     * result does not fit in an int.
     */
    public int getClockTimeForDate(Instant date) {
        long interval = Duration.between(getStartDate(), date).getSeconds();
        if (interval < Integer.MIN_VALUE) {
            throw new IllegalStateException("clockTime underflow");
        }

        if (interval > Integer.MAX_VALUE) {
            throw new IllegalStateException("clockTime overflow");
        }

        return (int) interval;
    }

    /**
     * Two syncs are equal when their clock times match and their dates are no more than one second
     * apart.
     */
    @Override
    public boolean equals(Object obj) {
        boolean rc = false;

        if(obj instanceof ClockSync) {
            ClockSync cs = (ClockSync) obj;

            long dateDeltaThresholdInSeconds = 1L; // One second
            long dateDeltaInSeconds = Duration.between(this.date, cs.getDate()).getSeconds();
            rc = (clockTime == cs.getClockTime()) && (Math.abs(dateDeltaInSeconds) <= dateDeltaThresholdInSeconds);
        }

        return rc;
    }

    /**
     * The date is left out, since equal syncs may differ in date by up to a second.
     */
    @Override
    public int hashCode() {
        return Integer.hashCode(clockTime);
    }

}
