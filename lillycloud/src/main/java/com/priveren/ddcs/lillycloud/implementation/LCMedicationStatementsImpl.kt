package com.priveren.ddcs.lillycloud.implementation

import com.priveren.ddcs.lillycloud.LCBase
import com.priveren.ddcs.lillycloud.LCMedicationStatements
import com.priveren.ddcs.lillycloud.enums.OrderBy
import com.priveren.ddcs.lillycloud.enums.Sort
import com.priveren.ddcs.lillycloud.models.medicationStatement.LC3GetMedicationStatementResponse
import com.priveren.ddcs.lillycloud.models.medicationStatement.LC3MedicationStatement
import com.priveren.ddcs.lillycloud.models.medicationStatement.LC3MedicationStatementUpdate
import com.priveren.ddcs.lillycloud.models.medicationStatement.LC3PostMedicationStatementResponse
import com.priveren.ddcs.lillycloud.models.medicationStatement.LC3PostMedicationStatementsRequest
import com.priveren.ddcs.lillycloud.retryFlowableHandler
import com.priveren.ddcs.lillycloud.retryObservableHandler
import com.priveren.ddcs.lillycloud.services.medicationstatements.LCMedicationStatementsService

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import java.time.Instant

/**
 * Keeping baseImpl as a property does not change delegation, and this still acts as the LCBase
 * passed to the retry handlers.
 */
internal class LCMedicationStatementsImpl(private val baseImpl: LCBaseImpl) : LCMedicationStatements, LCBase by baseImpl {

    /**
     * Fetches Medication Statements from API GW
     *
     * @param limit Used in conjunction with page to return a subset of matching records.
     * Used to determine the number of records per each page returned.
     * @param page Used in conjunction with [limit] to return a subset of matching records.
     * Used to determine which page of data to return.
     * @param pagination if false, returns all records without pagination,
     * otherwise, default behavior of paging through records.
     * @param id id of the resource to return (UUID type).
     * @param startDateAsserted Filters to find resources with date_asserted greater than or equal to this value.
     * @param endDateAsserted Filters to find resources with date_asserted less than this value.
     * @param startUpdatedAt Filters to find resources with Updated At equal to this value.
     * @param endUpdatedAt Filters to find resources with Updated At less than this value.
     * @param sort order direction of the records to be returned.
     * @param orderBy domain property to order the records by.
     *
     * @return observable emitting the Medication Statements response
     */
    override fun getMedicationStatements(
        limit: Int?,
        page: Int?,
        pagination: Boolean?,
        id: String?,
        startDateAsserted: Instant?,
        endDateAsserted: Instant?,
        startUpdatedAt: Instant?,
        endUpdatedAt: Instant?,
        sort: Sort?,
        orderBy: OrderBy?
    ): Observable<LC3GetMedicationStatementResponse> {


        // These positional arguments follow a different order from the profile queries: id comes
        // before the date filters, and sort comes before orderBy. Keep them aligned with the
        // service signature.
        return LCMedicationStatementsService.instance.getMedicationStatements(
            limit,
            page,
            pagination,
            id,
            startDateAsserted,
            endDateAsserted,
            startUpdatedAt,
            endUpdatedAt,
            sort,
            orderBy
        ).subscribeOn(Schedulers.io())
        .retryWhen(retryObservableHandler())
    }

    /**
     * Create a Medication Statement with API GW
     *
     * @param lc3MedicationStatement
     *
     * @return id of the statement created
     */
    override fun createMedicationStatement(lc3MedicationStatement: LC3MedicationStatement): Observable<String> {
       // The service overload is chosen by argument type. This one yields a response whose id
       // alone is emitted, and only after retries succeed.
       return LCMedicationStatementsService.instance.createMedicationStatement(lc3MedicationStatement).subscribeOn(Schedulers.io())
            .retryWhen(retryObservableHandler())
            .flatMap { createResponse ->
                createResponse.id?.let { Observable.just(it) } ?: Observable.empty()
            }
    }


    /**
     * Create a Medication Statement with API GW
     *
     * @param lc3MedicationStatement
     *
     * @return LC3PostMedicationStatementResponse containing details of creation
     */
    override fun createMedicationStatement(lc3MedicationStatement: LC3PostMedicationStatementsRequest): Observable<LC3PostMedicationStatementResponse> {
        // The flatMap passes the full response through unchanged, so callers get all the creation
        // details rather than just the id.
        return LCMedicationStatementsService.instance.createMedicationStatement(lc3MedicationStatement).subscribeOn(Schedulers.io())
            .retryWhen(retryObservableHandler())
            .flatMap { createResponse ->
                Observable.just(createResponse)
            }
    }


    /**
     * Update an existing Medication Statement
     *
     * @param id        the id of the medication statement to update
     * @param lc3MedicationStatementUpdate   the statement details to update with
     *
     * @return true once the update completes
     */
    override fun updateMedicationStatement(
        id: String,
        lc3MedicationStatementUpdate: LC3MedicationStatementUpdate
    ): Observable<Boolean> {
        // The update completes without a value, and andThen turns that completion into a single
        // true. A failure that outlasts the retries emits the error and never false.
        return LCMedicationStatementsService.instance.updateMedicationStatement(
            id = id,
            medicationStatementUpdate = lc3MedicationStatementUpdate
        ).subscribeOn(Schedulers.io())
            .retryWhen(retryFlowableHandler())
            .andThen(Observable.just(true))
    }

}
