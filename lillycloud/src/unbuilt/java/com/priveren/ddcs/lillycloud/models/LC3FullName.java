/*
 * Holds a family and a given name as mutable fields, and defines equality over both of them.
 */
package com.priveren.ddcs.lillycloud.models;

import com.priveren.ddcs.lillycloud.Utils;

public class LC3FullName {

    private String family;
    private String given;

    public String getFamily() {
        return family;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public String getGiven() {
        return given;
    }

    public void setGiven(String given) {
        this.given = given;
    }

    @Override
    public boolean equals(Object o) {
        // A null argument is never an instance of this class, so equals returns false for it
        // before any field is compared.
        if (o instanceof LC3FullName == false) {
            return false;
        } else {
            LC3FullName fullName = (LC3FullName) o;

            // Family is checked before given, and the first field that Utils.nullCompare reports
            // as different ends the comparison with false.
            if (!Utils.nullCompare(family, fullName.getFamily())) {
                return false;
            } else if (!Utils.nullCompare(given, fullName.getGiven())) {
                return false;
            } else {
                return true;
            }
        }

    }

}
