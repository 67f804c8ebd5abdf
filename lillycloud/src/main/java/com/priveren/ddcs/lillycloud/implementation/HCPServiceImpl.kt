/*
 * Gives each HCP report operation its own HCPService.instance call, subscribed on the IO scheduler
 * and wrapped in a retry handler. The LCBase members come from the given baseImpl.
 */
package com.priveren.ddcs.lillycloud.implementation

import com.priveren.ddcs.lillycloud.HCPReport
import com.priveren.ddcs.lillycloud.LCBase
import com.priveren.ddcs.lillycloud.retryFlowableHandler
import com.priveren.ddcs.lillycloud.retryObservableHandler
import com.priveren.ddcs.lillycloud.models.HCP.HCPCreateReportRequest
import com.priveren.ddcs.lillycloud.models.HCP.HCPReportsResponse
import com.priveren.ddcs.lillycloud.services.HCP.HCPService

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import okhttp3.ResponseBody

/**
 * Kotlin delegation forwards every LCBase member to baseImpl, so this class only implements the
 * HCPReport methods.
 */
class HCPServiceImpl(
    baseImpl: LCBaseImpl
) : HCPReport, LCBase by baseImpl {
    override fun getHCPReport(id: String): Observable<ResponseBody> {
        // The order matters: retryWhen resubscribes to the upstream, so each retry repeats the
        // request, still on the IO scheduler.
        return HCPService.instance.getHCPReport(id).subscribeOn(Schedulers.io())
            .retryWhen(retryObservableHandler())
    }

    override fun getListOfHCPReport(): Observable<HCPReportsResponse> {
        // This uses the same IO scheduling and Observable retry handler as getHCPReport.
        return HCPService.instance.getListOfHCPReport()
            .subscribeOn(Schedulers.io()).retryWhen(retryObservableHandler())
    }

    /**
     * The service call completes without a value, so it retries with the Flowable-based handler.
     * It emits a single true only after success; the final error passes through.
     */
    override fun createHCPReport(hcpCreateReportRequest: HCPCreateReportRequest): Observable<Boolean> {
        return HCPService.instance.createHCPReport(hcpCreateReportRequest)
            .subscribeOn(Schedulers.io()).retryWhen(retryFlowableHandler())
            .andThen(Observable.just(true))
    }
}
