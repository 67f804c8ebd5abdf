package com.priveren.ddcs.lillycloud.models.medicationadministration

import com.priveren.ddcs.lillycloud.models.LC3Meta
import java.util.function.Predicate

data class LC3MedicationAdministrationResponse<M>(var meta: LC3Meta? = null,
                                                  var results: List<LC3MedicationAdministration<M>>? = null) {

    /**
     * Keeps only the results accepted by [predicate]; a null predicate keeps all of them.
     */
    fun filteredBy(predicate: Predicate<LC3MedicationAdministration<M>>?): LC3MedicationAdministrationResponse<M> {
        // Replaces results on this same instance rather than a copy; a null list stays null.
        results = results?.filter { predicate == null || predicate.test(it) }
        return this
    }
}
