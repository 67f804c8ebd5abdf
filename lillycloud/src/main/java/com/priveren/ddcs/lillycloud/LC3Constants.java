/*
 * Library-internal constants: a retry count of four and the URL path strings for authorization,
 * logout and resending a verification.
 */
package com.priveren.ddcs.lillycloud;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class LC3Constants {
    public static final int LC3_MAX_RETRIES = 4;
    public static final String LC3_AUTH_PATH = "/authorize";
    public static final String LOGOUT_PATH = "/logout";
    public static final String LC3_RESEND_VERIFICATION_PATH = "/user/resend-verification";
}
