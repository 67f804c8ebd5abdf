/*
 * Plain Exception subclass; the cause is null unless a caller passes one.
 */
package com.priveren.ddcs.lillyautoinjector.comm.exceptions

class ConnectionServiceException(message: String?, cause: Throwable? = null) : Exception(message, cause)
