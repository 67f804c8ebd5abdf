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
     * System, code and assigner must all match. All three are dereferenced on this side, so none
     * may be null here.
     */
    @Override
    public boolean equals(Object o) {
        if(o instanceof LC3MedicalDeviceEventCoding) {
            LC3MedicalDeviceEventCoding coding = (LC3MedicalDeviceEventCoding) o;
            return (getSystem().equals(coding.getSystem()) &&
                    getCode().equals(coding.getCode()) &&
                    getAssigner().equals(coding.getAssigner()));
        }

        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(getSystem(), getCode(), getAssigner());
    }
}
