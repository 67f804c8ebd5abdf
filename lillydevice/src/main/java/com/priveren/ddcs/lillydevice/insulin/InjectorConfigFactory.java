/*
 * Picks the cached InjectorConfig profile for a device identifier string. It rejects null through
 * Preconditions and, when no pattern matches, logs an error and falls back to the default profile
 * V5.
 */
package com.priveren.ddcs.lillydevice.insulin;

import android.util.Log;

import com.priveren.ddcs.lillydevice.common.util.Preconditions;

public class InjectorConfigFactory {

    private static final String TAG = InjectorConfigFactory.class.getSimpleName();

    private InjectorConfigFactory() {
        throw new IllegalStateException("InjectorConfigFactory class should not be instantiated.");
    }

    static InjectorConfig getInsulinConfig(String identifier) throws RuntimeException {
        Preconditions.checkNotNull(identifier, "identifier must not be null");

        // The identifier is lowercased first, so case is ignored; matches() must cover the whole
        // string, and identifiers starting with "tempo" get V5.
        if (identifier.toLowerCase().matches("^tempo.*|^tp*")) {
            return InjectorConfig.getProfileV5();
        } else if (identifier.toLowerCase().matches("^llytp.*")) {
            return InjectorConfig.getProfileV6();
        }

        Log.e(TAG, "No injector config found to match the identifier. Returning default injector config.");
        return InjectorConfig.getDefaultProfile();
    }
}
