/*
 * Groups a uid, email and brand program into one immutable value for an enrollment status request.
 */
package com.priveren.ddcs.lillycloud.models.v2.enrollment

import com.priveren.ddcs.lillycloud.models.v2.CSPBrandProgram

data class CSPEnrollmentStatusRequest(val uid: String, val email: String, val brandProgram: CSPBrandProgram)
