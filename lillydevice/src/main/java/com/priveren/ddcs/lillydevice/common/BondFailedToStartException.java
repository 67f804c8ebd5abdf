/*
 * Unchecked exception with no message or cause; it is identified by its type alone.
 */
package com.priveren.ddcs.lillydevice.common;

public class BondFailedToStartException extends RuntimeException {
}
