/*
 * Holds the result of reading a failed HTTP response. The code field starts as the HTTP status,
 * and the builder may replace it and attach an LCError, after which the exception getter returns
 * that error.
 */
package com.priveren.ddcs.lillycloud

import com.priveren.ddcs.lillycloud.models.LCError
import kotlin.jvm.JvmField
import retrofit2.HttpException

class ParsedError(httpException: HttpException) {
    @JvmField var code: Int
    @JvmField var isLCError = false
    @JvmField var lcError: LCError? = null
    var httpException: HttpException

    // Null when isLCError is set but no lcError has been stored.
    val exception: Exception?
        get() =
            if (isLCError) {
                lcError
            } else {
                httpException
            }

    init {
        this.httpException = httpException
        code = httpException.code()
    }
}
