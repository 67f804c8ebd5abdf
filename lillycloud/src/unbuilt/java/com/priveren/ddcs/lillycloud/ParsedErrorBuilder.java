/*
 * Turns a Retrofit HttpException into a ParsedError by reading the response's error body as
 * LC3Error JSON through Moshi with Kotlin reflection. When parsing succeeds, the result carries an
 * LCError in the LC3 domain; when it fails, the bare ParsedError is returned.
 */
package com.priveren.ddcs.lillycloud;

import com.priveren.ddcs.lillycloud.models.LC3Error;
import com.priveren.ddcs.lillycloud.models.LCError;
import com.priveren.ddcs.lillycloud.models.LCErrorDomain;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;

import java.io.IOException;

import retrofit2.HttpException;

class ParsedErrorBuilder {


    ParsedError build(HttpException exception) throws IOException {
        final ParsedError parsedError = new ParsedError(exception);
        if (exception.response().errorBody() == null) {
            return parsedError;
        }

        // The whole body is read into a string here, and an OkHttp body can be consumed only once.
        final String stringBody = exception.response().errorBody().string();
        final JsonAdapter<LC3Error> lc3ErrorParser =
                new Moshi.Builder()
                        .add(new KotlinJsonAdapterFactory()).build()
                        .adapter(LC3Error.class);

        try {
            LC3Error lc3Error = lc3ErrorParser.fromJson(stringBody);

            parsedError.lcError = new LCError(
                    LCErrorDomain.LC3,
                    lc3Error.getStatusCode(),
                    lc3Error.getErrorCode(),
                    lc3Error.getMessage(),
                    lc3Error.getDetails()
            );
            parsedError.isLCError = true;

            // Without an error code, the code set by the ParsedError constructor stays unchanged.
            if(lc3Error.getErrorCode() != null) {
                parsedError.code = lc3Error.getErrorCode();
            }

        } catch (IOException | JsonDataException e) {
            // Malformed JSON lands here before lcError is assigned, so the plain ParsedError is
            // returned.
            e.printStackTrace();
        }

        return parsedError;
    }

}
