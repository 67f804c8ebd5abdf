package com.priveren.ddcs.lillycloud

import com.priveren.ddcs.lillycloud.models.v2.savingscard.CspCreateSavingsCardRequest
import com.priveren.ddcs.lillycloud.models.v2.savingscard.CspSavingsCardResponse
import com.priveren.ddcs.lillycloud.models.v2.savingscard.SavingsCardAction
import io.reactivex.Observable

/**
 * LC3 interface defines CSP V2 Savings card interface method
 */
interface CSPV2SavingsCard : LCBase {
    /**
     * CSP Create or Upsert a patient savings card request
     *
     * @param cspCreateSavingsCardRequest (data class for CSP Create Savings Card V2 Request)
     * @param savingsCardAction (action to be taken on the card)
     *
     * @return CspSavingsCardResponse
     */
    fun createCSPSavingsCardRequestV2(
        cspCreateSavingsCardRequest: CspCreateSavingsCardRequest, savingsCardAction: SavingsCardAction)
        : Observable<CspSavingsCardResponse>
}
