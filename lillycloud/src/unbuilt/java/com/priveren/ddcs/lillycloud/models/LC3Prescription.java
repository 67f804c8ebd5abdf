/*
 * Holds a prescription reference string with Lombok-generated constructors and accessors; two
 * instances are equal when their references match.
 */
package com.priveren.ddcs.lillycloud.models;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@NoArgsConstructor
@AllArgsConstructor
@Getter
@Setter
public class LC3Prescription {
    private String reference;

    @Override
    public boolean equals(Object obj) {

        // A null argument fails this instanceof test, so comparing with null returns false rather
        // than throwing.
        if (!(obj instanceof LC3Prescription)) {
            return false;
        }

        LC3Prescription prescription = (LC3Prescription) obj;
        return getReference().equals(prescription.getReference());
    }
}
