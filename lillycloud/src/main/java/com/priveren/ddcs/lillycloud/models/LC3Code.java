/*
 * Holds one LC3Coding in a mutable wrapper whose equality and hash code depend only on that
 * coding, so wrappers with equal codings match as set members or map keys.
 */
package com.priveren.ddcs.lillycloud.models;

import com.priveren.ddcs.lillycloud.models.observations.LC3Coding;

import java.util.Objects;

public class LC3Code {

    private LC3Coding coding;

    public LC3Code(){}

    public LC3Code(LC3Coding coding) {
        this.coding = coding;
    }

    public LC3Coding getCoding() {
        return coding;
    }

    /**
     * Changing the coding changes the hash code, so calling this while the object is in a
     * hash-based collection breaks later lookups.
     */
    public void setCoding(LC3Coding coding) {
        this.coding = coding;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality depends only on coding, which may be null.
        return obj instanceof LC3Code && Objects.equals(this.coding, ((LC3Code) obj).getCoding());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.coding);
    }

}
