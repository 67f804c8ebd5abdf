/*
 * Wraps one LC3MedicalDeviceEventCoding in a mutable holder whose equals and hashCode both defer
 * to that coding.
 */
package com.priveren.ddcs.lillycloud.models;

import java.util.Objects;

public class LC3MedicalDeviceEventCode {

    private LC3MedicalDeviceEventCoding coding;

    public LC3MedicalDeviceEventCoding getCoding() {
        return coding;
    }

    public void setCoding(LC3MedicalDeviceEventCoding coding) {
        this.coding = coding;
    }

    /**
     * Equality rests solely on coding, which may be null.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof LC3MedicalDeviceEventCode) {
            LC3MedicalDeviceEventCode lc3MedicalDeviceEventCode = (LC3MedicalDeviceEventCode) o;
            // Objects.equals returns true when both codings are null and otherwise calls this
            // coding's equals, so the result depends on LC3MedicalDeviceEventCoding.
            return Objects.equals(this.coding, lc3MedicalDeviceEventCode.getCoding());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(coding);
    }

}
