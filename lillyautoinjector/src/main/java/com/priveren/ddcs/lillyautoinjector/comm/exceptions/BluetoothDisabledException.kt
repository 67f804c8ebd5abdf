/*
 * Exception type whose message may be null and whose cause defaults to null.
 */
package com.priveren.ddcs.lillyautoinjector.comm.exceptions

class BluetoothDisabledException(message: String?, cause: Throwable? = null) : Exception(message, cause)
