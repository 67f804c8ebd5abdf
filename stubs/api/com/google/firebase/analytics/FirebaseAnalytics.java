/*
 * Stand-in for Firebase (not served here): only the members FirebaseProvider calls. It sends
 * nothing anywhere; it keeps what it is given.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    /** Every call that reached this instance, in order, e.g. "logEvent open {a=1}". */
    public final List<String> received = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        TreeMap<String, Object> values = null;
        if (params != null) {
            values = new TreeMap<>();
            for (String key : params.keySet()) {
                values.put(key, params.get(key));
            }
        }
        received.add("logEvent " + name + " " + values);
    }

    public void setUserId(String id) {
        received.add("setUserId " + id);
    }
}
