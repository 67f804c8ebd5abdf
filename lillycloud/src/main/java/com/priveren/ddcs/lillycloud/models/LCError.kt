/*
 * Throwable error carrying a domain (InternalError by default), optional status and error codes, a
 * message and details.
 */
package com.priveren.ddcs.lillycloud.models

data class LCError(
    val lcErrorDomain: LCErrorDomain = LCErrorDomain.InternalError,
    val statusCode: Int?,
    val errorCode: Int?,
    override val message: String?,
    val lC3ErrorDetails: LC3ErrorDetails?
    ) : Exception()
