package com.priveren.ddcs.lillycloud

import com.priveren.ddcs.lillycloud.models.cassieconsent.LC3CassieConsent
import com.priveren.ddcs.lillycloud.models.cassieconsent.LC3CassieConsentsPost

import io.reactivex.Observable

/**
 * Cassie consent calls. Reading returns the whole list, and creating reports a Boolean result.
 */
interface LCCassieConsents: LCBase {
    /**
     * Returns an Observable of a list of consents
     * @return Observable of a list of [LC3CassieConsent]s
     */
    fun getCassieConsents(): Observable<List<LC3CassieConsent>>

    /**
     * Creates Cassie consents
     * @return Observable boolean
     */
    fun createCassieConsents(lc3CassieConsentsToCreate: LC3CassieConsentsPost): Observable<Boolean>
}
