/*
 * Exception with a nullable message and a cause that can be left out.
 */
package com.priveren.ddcs.lillyautoinjector.comm.exceptions

class CryptoServiceException(message: String?, cause: Throwable? = null) : Exception(message, cause)
