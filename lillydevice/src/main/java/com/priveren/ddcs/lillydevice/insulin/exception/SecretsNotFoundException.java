package com.priveren.ddcs.lillydevice.insulin.exception;

/**
 * Runtime exception generated when a required secrets entry is missing
 */
public class SecretsNotFoundException extends RuntimeException {
    /**
     * Unchecked, so methods that throw it need no throws clause.
     */
    public SecretsNotFoundException(String message) {
        super(message);
    }
}
