package com.priveren.ddcs.lillycloud.models.v2.enrollment

import com.priveren.ddcs.lillycloud.models.v2.CSPBrandProgram

/**
 * Asks for the address of an enrollment, found by user and brand program.
 */
data class CSPEnrollmentAddressRequest(val uid: String? = null, val email: String? = null, val brandProgram: CSPBrandProgram)
