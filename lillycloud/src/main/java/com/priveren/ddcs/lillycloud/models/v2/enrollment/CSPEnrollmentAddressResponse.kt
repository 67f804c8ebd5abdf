package com.priveren.ddcs.lillycloud.models.v2.enrollment

import com.priveren.ddcs.lillycloud.models.v2.CSPAddress

/**
 * The address the enrollment holds.
 */
data class CSPEnrollmentAddressResponse(val address: CSPAddress)
