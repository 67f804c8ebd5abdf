/*
 * Wrapper around a single identifier. Equality depends only on Utils.nullCompare applied to the
 * wrapped identifier.
 */
package com.priveren.ddcs.lillycloud.models;

import com.priveren.ddcs.lillycloud.Utils;

public class LC3MedAdministrationDeviceIdentifier {

    private LC3Identifier identifier;

    public LC3Identifier getIdentifier() {
        return identifier;
    }

    public void setIdentifier(LC3Identifier identifier) {
        this.identifier = identifier;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof LC3MedAdministrationDeviceIdentifier) {
            LC3MedAdministrationDeviceIdentifier lc3MedAdministrationDeviceIdentifier = (LC3MedAdministrationDeviceIdentifier) o;
            return Utils.nullCompare(this.identifier, lc3MedAdministrationDeviceIdentifier.getIdentifier());
        }
        return false;
    }

}
