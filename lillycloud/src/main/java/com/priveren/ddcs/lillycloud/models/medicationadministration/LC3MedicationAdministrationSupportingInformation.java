/*
 * Has no fields and no methods beyond its no-arg constructor, so it keeps Object's identity-based
 * equals and hashCode; its single probe records construction.
 */
package com.priveren.ddcs.lillycloud.models.medicationadministration;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public class LC3MedicationAdministrationSupportingInformation {
    private static transient boolean[] $jacocoData;

    public LC3MedicationAdministrationSupportingInformation() {
        $jacocoInit()[0] = true;
    }

    private static boolean[] $jacocoInit() {
        boolean[] data = $jacocoData;
        if (data != null) {
            return data;
        }
        boolean[] probes = Offline.getProbes(-475715001971640937L, "com/lilly/ddcs/lillycloud/models/medicationadministration/LC3MedicationAdministrationSupportingInformation", 1);
        $jacocoData = probes;
        return probes;
    }
}
