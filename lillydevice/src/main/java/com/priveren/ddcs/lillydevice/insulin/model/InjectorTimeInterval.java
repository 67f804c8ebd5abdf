/*
 * Pairs a clock time with an epoch code, where the code 0xFF marks Unix time. exactEquals matches
 * both fields, while compareTo orders by epoch alone, so two intervals with different clock times
 * can compare as equal.
 */
package com.priveren.ddcs.lillydevice.insulin.model;

import java.io.Serializable;
import java.util.Date;

public class InjectorTimeInterval implements Serializable, Comparable<InjectorTimeInterval> {

    private static final long serialVersionUID = -5224128964633980258L;

    private int epoch;
    private int clockTime;

    public final static int UNIX_TIME = 0xFF;

    public InjectorTimeInterval(int clockTime, int epoch) {
        this.clockTime = clockTime;
        this.epoch = epoch;
    }

    public InjectorTimeInterval(int clockTime) {
        this.clockTime = clockTime;
        this.epoch = UNIX_TIME;
    }

    /**
     * Stores the date's millisecond count cast to int, which keeps only its low 32 bits.
     */
    public InjectorTimeInterval(int epoch, Date date) {
        this.clockTime = (int)date.getTime();
        this.epoch = epoch;
    }

    public int getEpoch() {
        return epoch;
    }

    public int getClockTime() {
        return clockTime;
    }

    public boolean isUnixTime() {
        return epoch == UNIX_TIME;
    }

    /**
     * Both arguments must be non-null; this is a static check, not an override of equals.
     */
    public static boolean exactEquals(InjectorTimeInterval injectorTimeInterval1, InjectorTimeInterval injectorTimeInterval2) {
        return injectorTimeInterval1.epoch == injectorTimeInterval2.epoch && injectorTimeInterval1.clockTime == injectorTimeInterval2.clockTime;
    }

    @Override
    public int compareTo(InjectorTimeInterval other) {
        return this.epoch - other.epoch;
    }

}
