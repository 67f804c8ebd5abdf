/*
 * Exception subclass passing a nullable message and an optional cause to Exception.
 */
package com.priveren.ddcs.lillyautoinjector.comm.exceptions

class CipherException(message: String?, cause: Throwable? = null) : Exception(message, cause)
