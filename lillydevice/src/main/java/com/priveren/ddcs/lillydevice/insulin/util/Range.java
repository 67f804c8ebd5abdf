package com.priveren.ddcs.lillydevice.insulin.util;

/**
 * A closed range: both bounds count as inside.
 */
public class Range<T extends Comparable<T>> {
    private final T lower;
    private final T upper;

    public Range(T lower, T upper) {
        this.lower = lower;
        this.upper = upper;
    }

    public boolean contains(T value) {
        return value.compareTo(lower) >= 0 && value.compareTo(upper) <= 0;
    }
}
