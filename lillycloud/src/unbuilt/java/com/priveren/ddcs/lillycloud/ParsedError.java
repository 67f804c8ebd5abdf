/*
 * Carries a failed Retrofit HTTP response and, when available, the service's own parsed error, and
 * lets callers pick one exception to report. The constructor fills code and httpException, while
 * lcError and isLCError stay unset until a caller assigns them.
 */
package com.priveren.ddcs.lillycloud;

import com.priveren.ddcs.lillycloud.models.LCError;

import org.jacoco.agent.rt.internal_3570298.Offline;

import retrofit2.HttpException;

/**
 * This class is used internally to pass along
 * parsed http errors downstream to the client
 */
class ParsedError {
    /**
     * Boxed copy of the HTTP status, such as 404, taken from httpException.code() at construction.
     */
    public Integer code;
    public LCError lcError;
    public HttpException httpException;
    /**
     * Defaults to false, so getException() returns the HTTP exception until this is set; lcError
     * must be assigned before this is raised, or getException() returns null.
     */
    public boolean isLCError = false;

    ParsedError(HttpException httpException) {
        boolean[] $jacocoInit = $jacocoInit();
        this.httpException = httpException;
        this.code = Integer.valueOf(httpException.code());
        $jacocoInit[0] = true;
    }

    /**
     * Picks the service error when isLCError is true and the raw HTTP exception otherwise; LCError
     * is returned as an Exception.
     */
    public Exception getException() {
        Exception exception;
        boolean[] $jacocoInit = $jacocoInit();
        if (this.isLCError) {
            $jacocoInit[1] = true;
            exception = this.lcError;
        } else {
            $jacocoInit[2] = true;
            exception = this.httpException;
        }
        $jacocoInit[3] = true;
        return exception;
    }
    private static transient boolean[] $jacocoData;

    private static boolean[] $jacocoInit() {
        if ($jacocoData != null) {
            return $jacocoData;
        } else {
            boolean[] $jacocoInit = Offline.getProbes(-5532364014532858107L, "com/priveren/ddcs/lillycloud/ParsedError", 4);
            $jacocoData = $jacocoInit;
            return $jacocoInit;
        }
    }
}
