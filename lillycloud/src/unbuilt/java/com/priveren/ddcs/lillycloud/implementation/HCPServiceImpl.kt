/*
 * Forwards each HCP report call to HCPService.instance, runs it on the RxJava io scheduler and
 * resubscribes through a retry handler that is given this object. No state is held here.
 */
package com.priveren.ddcs.lillycloud.implementation

import com.priveren.ddcs.lillycloud.HCPReport
import com.priveren.ddcs.lillycloud.LCBase
import com.priveren.ddcs.lillycloud.models.HCP.HCPCreateReportRequest
import com.priveren.ddcs.lillycloud.models.HCP.HCPReportsResponse
import com.priveren.ddcs.lillycloud.retryFlowableHandler
import com.priveren.ddcs.lillycloud.retryObservableHandler
import com.priveren.ddcs.lillycloud.services.HCP.HCPService
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.ResponseBody

/**
 * LCBase is delegated to baseImpl, so passing this to the retry handlers gives them that base
 * behaviour.
 */
internal class HCPServiceImpl(baseImpl: LCBaseImpl) : HCPReport, LCBase by baseImpl {
    override fun getHCPReport(id: String): Observable<ResponseBody> {
        return HCPService.instance.getHCPReport(id)
            .subscribeOn(Schedulers.io())
            .retryWhen(retryObservableHandler(this))
    }

    override fun getListOfHCPReport(): Observable<HCPReportsResponse> {
        return HCPService.instance.getListOfHCPReport()
            .subscribeOn(Schedulers.io())
            .retryWhen(retryObservableHandler(this))
    }

    /**
     * The service call emits no value; andThen turns its successful completion into a single true,
     * while an error that outlasts the retries reaches the subscriber instead.
     */
    override fun createHCPReport(hcpCreateReportRequest: HCPCreateReportRequest): Observable<Boolean> {
        return HCPService.instance.createHCPReport(hcpCreateReportRequest)
            .subscribeOn(Schedulers.io())
            .retryWhen(retryFlowableHandler(this))
            .andThen(Observable.just(true))
    }
}
