/*
 * Stand-in for the Adobe mobile SDK (not served here): only the members the analytics providers
 * call. It does no network work; it keeps what it is given in MobileCore.received.
 */
package com.adobe.marketing.mobile;

public class InvalidInitException extends Exception {
}
