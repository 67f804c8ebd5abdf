/*
 * Exception type that forwards its nullable message and cause unchanged to Exception.
 */
package com.priveren.ddcs.lillyautoinjector.comm.exceptions

class InjectorReadException(message: String?, cause: Throwable? = null) : Exception(message, cause)
