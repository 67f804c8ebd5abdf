/*
 * Holds two static comparators for InjectorTimeInterval, one ordering by epoch and one by clock
 * time; the throwing private constructor keeps the class a holder of these constants only.
 */
package com.priveren.ddcs.lillydevice.insulin.model;

import java.util.Comparator;

public class InjectorTimeComparator {

    private InjectorTimeComparator() {
        throw new IllegalStateException("cannot be instantiated");
    }

    /**
     * Orders by epoch only and ignores clock time.
     */
    public static final Comparator<InjectorTimeInterval> EpochComparator = new Comparator<InjectorTimeInterval>() {
        @Override
        public int compare(InjectorTimeInterval first, InjectorTimeInterval second) {
            // Negative when the first epoch is smaller: epoch 3 against the UNIX_TIME marker 255
            // gives 3 minus 255, so -252, and the epoch-3 interval sorts first.
            return first.getEpoch() - second.getEpoch();
        }
    };

    /**
     * Orders by clock time only and ignores epoch.
     */
    public static final Comparator<InjectorTimeInterval> ClockTimeComparator = new Comparator<InjectorTimeInterval>() {
        @Override
        public int compare(InjectorTimeInterval first, InjectorTimeInterval second) {
            // Ties on clock time return 0 whatever the epochs are.
            return Integer.compare(first.getClockTime(), second.getClockTime());
        }
    };

}
