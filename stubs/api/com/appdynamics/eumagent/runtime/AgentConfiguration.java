/*
 * Stand-in for the AppDynamics agent (not served here): only the members AppDynamicsProvider
 * calls. It reports nothing to a collector; it keeps what it is given.
 */
package com.appdynamics.eumagent.runtime;

import android.content.Context;

/**
 * Builder values are copied into public final fields, and build() checks none of them, so any
 * value never set stays null.
 */
public final class AgentConfiguration {
    public final String appKey;
    public final Context context;
    public final String collectorURL;
    public final String screenshotURL;

    private AgentConfiguration(Builder builder) {
        appKey = builder.appKey;
        context = builder.context;
        collectorURL = builder.collectorURL;
        screenshotURL = builder.screenshotURL;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private String appKey;
        private Context context;
        private String collectorURL;
        private String screenshotURL;

        public Builder withAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder withContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder withCollectorURL(String collectorURL) {
            this.collectorURL = collectorURL;
            return this;
        }

        public Builder withScreenshotURL(String screenshotURL) {
            this.screenshotURL = screenshotURL;
            return this;
        }

        public AgentConfiguration build() {
            return new AgentConfiguration(this);
        }
    }
}
