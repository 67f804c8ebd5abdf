package com.priveren.ddcs.lillycloud.models.user;

import com.priveren.ddcs.lillycloud.Utils;

import java.util.Objects;

/**
 * Mutable name holder. Both parts start null and no setter checks its argument, so either part may
 * stay null.
 */
public class LC3FullName {
    private String family;
    private String given;

    public LC3FullName() {
    }

    /**
     * Returns the family (surname) of the user.
     * @return String
     */
    public String getFamily() {
        return this.family;
    }

    /**
     * Sets the family (surname) of the user.
     * @param family
     */
    public void setFamily(String family) {
        this.family = family;
    }

    /**
     * Returns the given (first) name of the user.
     * @return String
     */
    public String getGiven() {
        return this.given;
    }

    /**
     * Sets the given (first) name of the user.
     * @param given
     */
    public void setGiven(String given) {
        this.given = given;
    }

    /**
     * Returns if object is equal to the reference object.
     * @param obj the reference object with which to compare
     * @return boolean whether the objects are considered equal
     */
    public boolean equals(Object obj) {
        // A null obj fails instanceof, so equals(null) is false. Subclass instances pass, and
        // their getters supply the values compared.
        if(!(obj instanceof LC3FullName)) return false;
        LC3FullName other = (LC3FullName)obj;
        return Utils.nullCompare(this.family, other.getFamily())
                && Utils.nullCompare(this.given, other.getGiven());
    }

    @Override
    public int hashCode() {
        return Objects.hash(family, given);
    }
}
