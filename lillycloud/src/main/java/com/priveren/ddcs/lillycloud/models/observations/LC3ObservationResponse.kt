package com.priveren.ddcs.lillycloud.models.observations

import com.priveren.ddcs.lillycloud.models.LC3Meta
import java.util.function.Predicate

data class LC3ObservationResponse<O>(
    var meta: LC3Meta? = null,
    var results: List<LC3Observation<O>>? = null
) {
    // Keeps only the results matching the predicate; a null predicate keeps them all.
    fun filteredBy(predicate: Predicate<LC3Observation<O>>?): LC3ObservationResponse<O> {
        // Replaces results on this same instance; null results stay null rather than becoming
        // empty.
        results = results?.filter { predicate?.test(it) ?: true }
        return this
    }
}
