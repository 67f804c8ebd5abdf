/*
 * Wraps one LC3Identifier for a medication administration device. Equality is handed to
 * Utils.nullCompare on the two identifiers, while hashCode uses Objects.hashCode of the same
 * field, giving 0 when it is null. Probe slots 0 to 4 record the constructor, the accessors and
 * the two exits of equals.
 */
package com.priveren.ddcs.lillycloud.models.medicationadministration;

import com.priveren.ddcs.lillycloud.Utils;
import com.priveren.ddcs.lillycloud.models.LC3Identifier;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

import java.util.Objects;

public class LC3MedAdministrationDeviceIdentifier {
    private LC3Identifier identifier;
    private static transient boolean[] $jacocoData;

    public LC3MedAdministrationDeviceIdentifier() {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[0] = true;
    }

    public LC3Identifier getIdentifier() {
        boolean[] $jacocoInit = $jacocoInit();
        LC3Identifier identifier = this.identifier;
        $jacocoInit[1] = true;
        return identifier;
    }

    public void setIdentifier(LC3Identifier identifier) {
        boolean[] $jacocoInit = $jacocoInit();
        this.identifier = identifier;
        $jacocoInit[2] = true;
    }

    @Override
    public boolean equals(Object o) {
        boolean[] $jacocoInit = $jacocoInit();
        if (o instanceof LC3MedAdministrationDeviceIdentifier) {
            // The other object's identifier is read through its getter, which also sets probe 1 in
            // the shared static array.
            boolean nullCompare = Utils.nullCompare(this.identifier, ((LC3MedAdministrationDeviceIdentifier) o).getIdentifier());
            $jacocoInit[3] = true;
            return nullCompare;
        }
        $jacocoInit[4] = true;
        return false;
    }

    @Override
    public int hashCode() {
        // Gives 0 for a null identifier and otherwise the identifier's own hashCode.
        return Objects.hashCode(this.identifier);
    }

    private static boolean[] $jacocoInit() {
        boolean[] data = $jacocoData;
        if (data != null) {
            return data;
        }
        boolean[] probes = Offline.getProbes(-7594898088476849166L, "com/lilly/ddcs/lillycloud/models/medicationadministration/LC3MedAdministrationDeviceIdentifier", 5);
        $jacocoData = probes;
        return probes;
    }
}
