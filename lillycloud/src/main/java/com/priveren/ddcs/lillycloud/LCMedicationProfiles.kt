/*
 * Declares the client contract for two kinds of medication profile records, dosage and refill,
 * each with the same get, create and update trio returning RxJava Observables. Get methods take
 * only optional query arguments that default to null, so callers pass by name just the ones they
 * need. Create returns an Observable of String, and update takes the record id plus an update
 * model and returns an Observable of Boolean.
 */
package com.priveren.ddcs.lillycloud

import com.priveren.ddcs.lillycloud.enums.OrderBy
import com.priveren.ddcs.lillycloud.enums.Sort
import com.priveren.ddcs.lillycloud.models.medicationprofiles.LC3GetMedicationProfileDosageResponse
import com.priveren.ddcs.lillycloud.models.medicationprofiles.LC3GetMedicationProfileRefillResponse
import com.priveren.ddcs.lillycloud.models.medicationprofiles.LC3MedicationDosageProfileRequest
import com.priveren.ddcs.lillycloud.models.medicationprofiles.LC3MedicationDosageProfileUpdate
import com.priveren.ddcs.lillycloud.models.medicationprofiles.LC3MedicationRefillProfileRequest
import com.priveren.ddcs.lillycloud.models.medicationprofiles.LC3MedicationRefillProfileUpdate
import io.reactivex.Observable

interface LCMedicationProfiles : LCBase {
    /**
     * Every parameter defaults to null, so a call with no arguments is allowed. Unlike the last
     * getMedicationAdministrations overload, pagination has no default of true here.
     */
    fun getMedicationProfileDosages(limit: Int? = null,
                                    page: Int? = null,
                                    pagination: Boolean? = null,
                                    orderBy: OrderBy? = null,
                                    sort: Sort? = null,
                                    id: String? = null,
                                    sourceClientInstanceId: String? = null,
                                    sourceEntityId: String? = null,
                                    sourceClientApplication: String? = null,
                                    includeDeleted: Boolean? = null
    ): Observable<LC3GetMedicationProfileDosageResponse>

    fun createMedicationProfileDosage(medicationProfileDosageRequest: LC3MedicationDosageProfileRequest): Observable<String>

    /**
     * Update method names use the plural "Profiles" while create and get names use the singular
     * "Profile", so callers must match these exact names.
     */
    fun updateMedicationProfilesDosage(id: String,
                                       medicationProfileDosageUpdate: LC3MedicationDosageProfileUpdate
    ): Observable<Boolean>

    /**
     * Has the same parameter list and defaults as getMedicationProfileDosages and differs only in
     * the response type.
     */
    fun getMedicationProfileRefills(limit: Int? = null,
                                    page: Int? = null,
                                    pagination: Boolean? = null,
                                    orderBy: OrderBy? = null,
                                    sort: Sort? = null,
                                    id: String? = null,
                                    sourceClientInstanceId: String? = null,
                                    sourceEntityId: String? = null,
                                    sourceClientApplication: String? = null,
                                    includeDeleted: Boolean? = null
    ): Observable<LC3GetMedicationProfileRefillResponse>

    fun createMedicationProfileRefill(medicationProfileRefillRequest: LC3MedicationRefillProfileRequest): Observable<String>

    /**
     * Mirrors updateMedicationProfilesDosage, taking the refill update model instead.
     */
    fun updateMedicationProfilesRefill(id: String,
                                       medicationProfileRefillUpdate: LC3MedicationRefillProfileUpdate
    ): Observable<Boolean>
}
