package com.priveren.ddcs.lillycloud

import com.priveren.ddcs.lillycloud.enums.OrderBy
import com.priveren.ddcs.lillycloud.enums.Sort
import com.priveren.ddcs.lillycloud.models.conditions.LC3Condition
import com.priveren.ddcs.lillycloud.models.conditions.LC3ConditionResults

import io.reactivex.Observable

import java.time.Instant

/**
 * Condition calls. Every filter of getConditions defaults to null, so callers can pass only the
 * filters they set, by name. The time ranges take Instant values for both creation and update.
 * Creating returns a String, and updating by ID returns a Boolean.
 */
interface LCConditions : LCBase {

    /**
     * Get a list of conditions
     * Returns an object of type LC3ConditionResults
     *
    * @param limit - the number of items to return
    * @param page - the given page you want
    * @param pagination - whether the results are paginated
    * @param id - the id of an individual condition, or list of ids
    * @param startCreatedAt - start of the creation time range
    * @param endCreatedAt - end of the creation time range
    * @param startUpdatedAt - start of the update time range
    * @param endUpdatedAt - end of the update time range
    * @param orderBy - property to order the return by
    * @param sort - sort order
    */
    fun getConditions(
        limit: Int? = null,
        page: Int? = null,
        pagination: Boolean? = null,
        id: String? = null,
        startCreatedAt: Instant? = null,
        endCreatedAt: Instant? = null,
        startUpdatedAt: Instant? = null,
        endUpdatedAt: Instant? = null,
        orderBy: OrderBy? = null,
        sort: Sort? = null,
    ): Observable<LC3ConditionResults>

    /**
     * Create a condition based on the object passed.
     * Returns an object of type String
     */
    fun createCondition(lc3Condition: LC3Condition): Observable<String>

    /**
     * Update the condition specified by the ID passed in
     * Returns an object of type Boolean
     */
    fun updateCondition(id: String, lc3Condition: LC3Condition): Observable<Boolean>
}
