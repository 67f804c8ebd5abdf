/*
 * Retrofit endpoints for HCP reports using RxJava 2 types: a single report comes back as a raw
 * ResponseBody, the list is parsed into HCPReportsResponse, and creation emits only completion or
 * error.
 */
package com.priveren.ddcs.lillycloud.services.HCP

import com.priveren.ddcs.lillycloud.models.HCP.HCPCreateReportRequest
import com.priveren.ddcs.lillycloud.models.HCP.HCPReportsResponse
import com.priveren.ddcs.lillycloud.services.LC3Initializer
import io.reactivex.Completable
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface HCPService {
    /**
     * Retrofit URL-encodes reportId before placing it in the path.
     */
    @GET("v1/reports/{id}")
    fun getHCPReport(
        @Path("id") reportId: String
    ): Observable<ResponseBody>
    @GET("v1/reports")
    fun getListOfHCPReport(): Observable<HCPReportsResponse>
    @POST("v1/reports")
    fun createHCPReport(@Body hcpCreateReportRequest: HCPCreateReportRequest): Completable
    companion object : LC3Initializer<HCPService>()
}
