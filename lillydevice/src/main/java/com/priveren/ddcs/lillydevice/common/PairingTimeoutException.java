package com.priveren.ddcs.lillydevice.common;

/**
 * Bonding ended without a bond after longer than the bond attempt timeout.
 */
public class PairingTimeoutException extends RuntimeException {
}
