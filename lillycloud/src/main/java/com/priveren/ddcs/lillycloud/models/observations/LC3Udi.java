/*
 * Models a UDI whose equality and hash depend only on its device identifier, with Lombok
 * generating the accessors.
 */
package com.priveren.ddcs.lillycloud.models.observations;

import java.util.Objects;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class LC3Udi {
    private String deviceIdentifier;

    /**
     * Two UDIs are equal only when their device identifiers are equal.
     */
    @Override
    public boolean equals(Object obj) {
        // instanceof also rejects null, so equals(null) returns false.
        if (!(obj instanceof LC3Udi)) {
           return false;
        }
        // Objects.equals treats two null identifiers as equal.
        return Objects.equals(this.deviceIdentifier, ((LC3Udi)obj).getDeviceIdentifier());
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, and a null identifier hashes to 0.
        return Objects.hashCode(this.deviceIdentifier);
    }
}
