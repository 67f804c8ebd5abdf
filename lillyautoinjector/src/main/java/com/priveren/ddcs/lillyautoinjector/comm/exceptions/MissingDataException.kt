/*
 * Exception type whose two constructor arguments go straight to Exception.
 */
package com.priveren.ddcs.lillyautoinjector.comm.exceptions

class MissingDataException(message: String?, cause: Throwable? = null) : Exception(message, cause)
