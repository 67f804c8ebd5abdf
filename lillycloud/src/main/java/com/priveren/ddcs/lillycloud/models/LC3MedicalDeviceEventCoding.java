/*
 * Holds a system, code and assigner triple as a mutable bean whose equality compares all three
 * values rather than object identity.
 */
package com.priveren.ddcs.lillycloud.models;

import lombok.Getter;
import lombok.Setter;

import java.util.Objects;

@Getter
@Setter
public class LC3MedicalDeviceEventCoding {
    private String system;
    private String code;
    private String assigner;

    /**
     * System, code and assigner must all match. Any of them may be null.
     */
    @Override
    public boolean equals(Object o) {
        // A null argument fails instanceof and returns false; subclass instances also pass this
        // check.
        if(o instanceof LC3MedicalDeviceEventCoding) {
            LC3MedicalDeviceEventCoding coding = (LC3MedicalDeviceEventCoding) o;
            return (Objects.equals(getSystem(), coding.getSystem()) &&
                    Objects.equals(getCode(), coding.getCode()) &&
                    Objects.equals(getAssigner(), coding.getAssigner()));
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal codings share a hash, but
        // setting a field after insertion into a hash set strands the entry.
        return Objects.hash(getSystem(), getCode(), getAssigner());
    }
}
