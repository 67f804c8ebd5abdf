/*
 * Declares reactive operations on HCP reports: fetching one by id as a raw body, listing them, and
 * creating one, each as an RxJava 2 Observable.
 */
package com.priveren.ddcs.lillycloud

import com.priveren.ddcs.lillycloud.models.HCP.HCPCreateReportRequest
import com.priveren.ddcs.lillycloud.models.HCP.HCPReportsResponse
import io.reactivex.Observable
import okhttp3.ResponseBody

interface HCPReport : LCBase {
	/**
	 * The report comes back as an unparsed OkHttp ResponseBody rather than a model, so callers
	 * decode its content themselves.
	 */
	fun getHCPReport(id: String): Observable<ResponseBody>
	fun getListOfHCPReport(): Observable<HCPReportsResponse>
	fun createHCPReport(hcpCreateReportRequest: HCPCreateReportRequest): Observable<Boolean>
}
