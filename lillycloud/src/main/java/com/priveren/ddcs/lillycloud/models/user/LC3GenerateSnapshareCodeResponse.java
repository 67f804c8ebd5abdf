/*
 * Holds a single snapshare code string, with equality and hashing based only on that code.
 */
package com.priveren.ddcs.lillycloud.models.user;

import com.priveren.ddcs.lillycloud.Utils;

import java.util.Objects;

public class LC3GenerateSnapshareCodeResponse {
   private String snapShareCode;

    public LC3GenerateSnapshareCodeResponse() {
    }

    /**
     * Returns the snapshare code.
     * @return String The snapshare code
     */
    public String getSnapShareCode() {
        return this.snapShareCode;
    }

    /**
     * Sets the snapshare code.
     * @param snapShareCode
     */
    public void setSnapShareCode(String snapShareCode) {
        this.snapShareCode = snapShareCode;
    }

    public boolean equals(Object obj) {
        // The instanceof test returns false for null and for any unrelated type, so the cast below
        // cannot fail.
        if(!(obj instanceof LC3GenerateSnapshareCodeResponse)) return false;
        LC3GenerateSnapshareCodeResponse other = (LC3GenerateSnapshareCodeResponse)obj;
        return Utils.nullCompare(this.snapShareCode, other.getSnapShareCode());
    }

    @Override
    public int hashCode() {
        // Objects.hashCode gives 0 for a null code, and it uses the same single field that equals
        // compares.
        return Objects.hashCode(snapShareCode);
    }
}
