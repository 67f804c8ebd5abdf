/*
 * Declares the calls for listing, creating and updating medication statements, each returning an
 * RxJava Observable. The query filters by id and by asserted and updated time windows given as
 * Instant, and also takes paging, sort and order options. Every query parameter defaults to null.
 * Creating a single statement emits its id. Updating addresses a statement by id and emits a
 * Boolean.
 */
package com.priveren.ddcs.lillycloud

import com.priveren.ddcs.lillycloud.enums.OrderBy
import com.priveren.ddcs.lillycloud.enums.Sort
import com.priveren.ddcs.lillycloud.models.medicationStatement.LC3GetMedicationStatementResponse
import com.priveren.ddcs.lillycloud.models.medicationStatement.LC3MedicationStatement
import com.priveren.ddcs.lillycloud.models.medicationStatement.LC3MedicationStatementUpdate
import com.priveren.ddcs.lillycloud.models.medicationStatement.LC3PostMedicationStatementResponse
import com.priveren.ddcs.lillycloud.models.medicationStatement.LC3PostMedicationStatementsRequest

import io.reactivex.Observable

import java.time.Instant

interface LCMedicationStatements : LCBase {

    @Throws
    fun getMedicationStatements(
        limit: Int? = null,
        page: Int? = null,
        pagination: Boolean? = null,
        id: String? = null,
        startDateAsserted: Instant? = null,
        endDateAsserted: Instant? = null,
        startUpdatedAt: Instant? = null,
        endUpdatedAt: Instant? = null,
        sort: Sort? = null,
        orderBy: OrderBy? = null
    ): Observable<LC3GetMedicationStatementResponse>

    @Throws
    fun createMedicationStatement(lc3MedicationStatement: LC3MedicationStatement): Observable<String>

    /**
     * This overload is chosen by the argument's static type, which decides whether the caller gets
     * a String id or a full post response.
     */
    fun createMedicationStatement(lc3MedicationStatement: LC3PostMedicationStatementsRequest): Observable<LC3PostMedicationStatementResponse>

    fun updateMedicationStatement(
        id: String,
        lc3MedicationStatementUpdate: LC3MedicationStatementUpdate
    ): Observable<Boolean>
}
