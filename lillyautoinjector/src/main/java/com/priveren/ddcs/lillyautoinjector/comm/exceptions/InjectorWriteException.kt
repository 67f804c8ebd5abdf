/*
 * Exception subclass; leaving out the cause constructs it with a null cause.
 */
package com.priveren.ddcs.lillyautoinjector.comm.exceptions

class InjectorWriteException(message: String?, cause: Throwable? = null) : Exception(message, cause)
