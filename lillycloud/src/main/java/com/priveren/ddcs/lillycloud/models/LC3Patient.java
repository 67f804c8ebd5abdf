/*
 * Identifies a patient by a single reference string, with equality and hash derived only from that
 * value.
 */
package com.priveren.ddcs.lillycloud.models;

import lombok.Getter;
import lombok.Setter;

import java.util.Objects;

@Getter
@Setter
public class LC3Patient {
    private String reference;

    /**
     * Equality rests on reference alone, which may be null.
     */
    @Override
    public boolean equals(Object o) {
        if(o instanceof LC3Patient) {
            LC3Patient patient = (LC3Patient) o;
            return Objects.equals(getReference(), patient.getReference());
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Objects.hashCode gives 0 for a null reference, consistent with equals treating two null
        // references as equal.
        return Objects.hashCode(getReference());
    }
}
