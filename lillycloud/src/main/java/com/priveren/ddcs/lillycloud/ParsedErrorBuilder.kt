/*
 * Turns an HttpException into a ParsedError by trying two JSON error formats on the response body
 * in a fixed order: Mulesoft first, then LC3. LC3 is tried only when the Mulesoft attempt failed
 * with a JSON syntax or shape error. Each successful parse sets lcError and isLCError, and may
 * overwrite code.
 */
package com.priveren.ddcs.lillycloud

import com.priveren.ddcs.lillycloud.models.LC3Error
import com.priveren.ddcs.lillycloud.models.LCError
import com.priveren.ddcs.lillycloud.models.LCErrorDomain
import com.priveren.ddcs.lillycloud.models.v2.MulesoftErrorWrapper
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonEncodingException
import java.io.IOException
import retrofit2.HttpException

class ParsedErrorBuilder {
    fun build(exception: HttpException): ParsedError {
        val error = ParsedError(exception)
        // The body is read once into a string, and both parsers share it. With no response or
        // body, the result keeps the HTTP status and isLCError stays false. Whatever exception
        // remains after both attempts is only printed.
        exception.response()?.errorBody()?.string()
            ?.let { str ->
                parseMulesoftError(error, str)?.let { ex -> parseLc3Error(error, str, ex)?.printStackTrace() }
            }

        return error
    }

    private fun parseMulesoftError(error: ParsedError, err: String): Exception? {
        var ex: Exception? = null
        try {
            val wrapper = LC3Moshi.instance
                .adapter(MulesoftErrorWrapper::class.java).fromJson(err)
                ?: throw IOException("Unable to resolve MulesoftError")

            error.lcError = LCError(
                LCErrorDomain.Mulesoft,
                wrapper.error.status?.toInt(),
                null,
                wrapper.error.details,
                null
            )
            error.isLCError = true

            // A status found in the body overrides the HTTP code. For example, a 500 response
            // whose body carries status 404 ends up with code 404.
            wrapper.error.status?.let {
                error.code = it.toInt()
            }
        } catch (e: Exception) {
            ex = e
        }
        return ex
    }

    // Falls back to the LC3 error format only when the body was not a Mulesoft error JSON.
    private fun parseLc3Error(error: ParsedError, err: String, parsed: Exception?): Exception? {
        var ex: Exception? = null
        // A null parse arrives here as an IOException and is passed back unchanged, as is any
        // other exception, so LC3 is not attempted.
        if (parsed is JsonEncodingException || parsed is JsonDataException) {
            try {
                val lc3Error = LC3Moshi.instance
                    .adapter(LC3Error::class.java).fromJson(err)
                    ?: throw IOException("Unable to resolve LC3Error")

                error.lcError = LCError(
                    LCErrorDomain.LC3,
                    lc3Error.statusCode,
                    lc3Error.errorCode,
                    lc3Error.message,
                    lc3Error.details
                )
                error.isLCError = true

                // When errorCode is present it overrides code, while statusCode is stored only
                // inside the LCError.
                lc3Error.errorCode?.let {
                    error.code = it.toInt()
                }
            } catch (e: Exception) {
                ex = e
            }
        } else {
            ex = parsed
        }
        return ex
    }
}
