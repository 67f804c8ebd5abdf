/*
 * Holds an enrollment status result whose flag may be null as well as true or false.
 */
package com.priveren.ddcs.lillycloud.models.v2.enrollment

data class CSPEnrollmentStatusResponse(val enrolled: Boolean?)
