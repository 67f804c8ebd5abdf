/*
 * Stand-in for the Adobe mobile SDK (not served here): only the members the analytics providers
 * call. It does no network work; it keeps what it is given in MobileCore.received.
 */
package com.adobe.marketing.mobile;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class MobileCore {
    /** Every call that reached the SDK, in order, e.g. "trackState home {a=1}". */
    public static final List<String> received = new ArrayList<>();
    public static Application application;
    public static LoggingMode logLevel;

    private MobileCore() {
    }

    public static void setApplication(Application app) {
        application = app;
    }

    public static void setLogLevel(LoggingMode mode) {
        logLevel = mode;
    }

    public static void start(AdobeCallback<Object> callback) {
        received.add("start");
        callback.call(null);
    }

    public static void configureWithAppID(String appId) {
        received.add("configureWithAppID " + appId);
    }

    public static void trackState(String state, Map<String, String> contextData) {
        received.add("trackState " + state + " " + contextData);
    }

    public static void trackAction(String action, Map<String, String> contextData) {
        received.add("trackAction " + action + " " + contextData);
    }

    public static void lifecycleStart(Map<String, String> additionalContextData) {
        received.add("lifecycleStart " + additionalContextData);
    }

    public static void lifecyclePause() {
        received.add("lifecyclePause");
    }

    static void registered(String extension) {
        received.add("registerExtension " + extension);
    }
}
