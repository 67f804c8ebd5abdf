/*
 * Holds a float value with its unit, coding system and code as a mutable bean. equals compares all
 * four fields, using Utils.nullCompare for system and code and Objects.equals for value and unit,
 * and hashCode hashes the same four fields.
 */
package com.priveren.ddcs.lillycloud.models.supportinginformation;

import com.priveren.ddcs.lillycloud.Utils;

import java.util.Objects;

/**
 * A numeric value with its unit, plus a coding system and code.
 */
public class LC3Quantity {

    /**
     * Boxed, so it may be null. Objects.equals then falls to Float.equals, under which NaN equals
     * NaN but 0.0f and -0.0f differ, and Float.hashCode agrees with that.
     */
    private Float value;
    private String unit;
    private String system;
    private String code;

    public LC3Quantity() {
    }

    public LC3Quantity(Float value, String unit, String system, String code) {
        this.value = value;
        this.unit = unit;
        this.system = system;
        this.code = code;
    }

    public Float getValue() {
        return value;
    }

    public void setValue(Float value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof LC3Quantity) {
            LC3Quantity quantity = (LC3Quantity)o;
            if (!Utils.nullCompare(system, quantity.getSystem())) {
                return false;
            } else if (!Utils.nullCompare(code, quantity.getCode())) {
                return false;
            } else if (!Objects.equals(this.value, quantity.getValue())) {
                return false;
            } else return Objects.equals(this.unit, quantity.getUnit());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Hashes the fields in the order equals checks them; reordering would change hash values
        // but not which objects compare equal.
        return Objects.hash(system, code, value, unit);
    }
}
