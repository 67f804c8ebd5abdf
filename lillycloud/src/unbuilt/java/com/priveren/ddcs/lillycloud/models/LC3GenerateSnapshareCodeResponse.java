/*
 * Response holding a single snapShareCode string, compared by value.
 */
package com.priveren.ddcs.lillycloud.models;

import com.priveren.ddcs.lillycloud.Utils;

public class LC3GenerateSnapshareCodeResponse {

    private String snapShareCode;

    public String getSnapShareCode() {
        return snapShareCode;
    }

    public void setSnapShareCode(String snapShareCode) {
        this.snapShareCode = snapShareCode;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof LC3GenerateSnapshareCodeResponse) {
            LC3GenerateSnapshareCodeResponse other = (LC3GenerateSnapshareCodeResponse) obj;
            // The code goes through Utils.nullCompare rather than being dereferenced here, so a
            // null code on this object does not reach String.equals.
            return Utils.nullCompare(snapShareCode, other.getSnapShareCode());
        }
        return false;
    }
}
