/*
 * Stand-in for the AppDynamics agent (not served here): only the members AppDynamicsProvider
 * calls. It reports nothing to a collector; it keeps what it is given.
 */
package com.appdynamics.eumagent.runtime;

import java.util.HashMap;
import java.util.Map;

public final class Instrumentation {
    /** The configuration of the last start, null before one. */
    public static AgentConfiguration started;
    public static final Map<String, String> userData = new HashMap<>();

    private Instrumentation() {
    }

    public static void start(AgentConfiguration configuration) {
        started = configuration;
    }

    public static void setUserData(String key, String value) {
        userData.put(key, value);
    }
}
