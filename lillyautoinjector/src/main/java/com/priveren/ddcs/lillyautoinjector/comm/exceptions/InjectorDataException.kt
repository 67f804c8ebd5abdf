/*
 * Exception subclass adding no state, only a message and an optional cause.
 */
package com.priveren.ddcs.lillyautoinjector.comm.exceptions

class InjectorDataException(message: String?, cause: Throwable? = null) : Exception(message, cause)
