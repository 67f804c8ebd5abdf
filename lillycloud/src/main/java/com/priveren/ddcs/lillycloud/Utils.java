package com.priveren.ddcs.lillycloud;

import androidx.annotation.RestrictTo;

import java.util.List;
import java.util.Map;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class Utils {

    /**
     * Returns true if both objects are null or if both objects are non-null AND equal.
     * This method is useful in cases where a class relies on a "natural" object's equals
     * implementation, such as a String, but you'd like to treat nulls as equivalent.
     * @param a Object to be checked for equality
     * @param b Object to be checked for equality
     * @param <T> Type of the objects being checked
     * @return true if both objects are null or equivalent objects
     */
    public static <T> boolean nullCompare(T a, T b) {
        if (a == null && b == null) return true;
        if (a == null || b == null) return false;

        return a.equals(b);
    }

    /**
     * Returns true if both Lists are null or if both Lists are non-null AND equivalent.
     *
     * @param a List to be checked for equality
     * @param b List to be checked for equality
     * @param <T> Type of the list elements
     * @return true if both Lists are null or equivalent objects
     */
    public static <T> boolean nullListCompare(List<T> a, List<T> b) {
        if (a == null && b == null) return true;
        if (a == null || b == null) return false;
        // Checking sizes first keeps the index loop within bounds for b.
        if (a.size() != b.size()) return false;

        for (int i = 0; i < a.size(); i++) {
            // Elements are compared in order, so [1,2] and [2,1] are not equal. Elements of a must
            // be non-null.
            if (!a.get(i).equals(b.get(i)))
                return false;
        }
        return true;
    }

    /**
     * Returns true if both Maps are null or if both Maps are non-null AND equivalent.
     *
     * @param a Map to be checked for equality
     * @param b Map to be checked for equality
     * @param <T> Type of the map values; map keys must be strings
     * @return true if both Maps are null or equivalent objects
     */
    public static <T> boolean nullMapCompare(Map<String, T> a, Map<String, T> b) {
        if (a == null && b == null) return true;
        if (a == null || b == null) return false;
        // Equal sizes, plus every key of a having an equal value in b, means the key sets match.
        // For {x:1} against {y:1}, b.get("x") is null, so the result is false.
        if (a.keySet().size() != b.keySet().size()) return false;

        for (String key : a.keySet()) {
            // Values in a must be non-null.
            if (!a.get(key).equals(b.get(key)))
                return false;
        }
        return true;
    }
}
