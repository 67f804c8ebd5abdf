/*
 * Wraps a single HCP name in a mutable object whose equals and hashCode both read only that name,
 * and a null name is allowed.
 */
package com.priveren.ddcs.lillycloud.models;

import com.priveren.ddcs.lillycloud.Utils;

import java.util.Objects;

public class LC3HCPDataShareVerifyCodeResponse {

    private String hcpName;

    public String getHcpName() {
        return hcpName;
    }

    public void setHcpName(String hcpName) {
        this.hcpName = hcpName;
    }

    @Override
    public boolean equals(Object obj) {
        // Null and other types fail the instanceof check and give false.
        if (obj instanceof LC3HCPDataShareVerifyCodeResponse) {
            LC3HCPDataShareVerifyCodeResponse other = (LC3HCPDataShareVerifyCodeResponse) obj;
            // hcpName is the only field, so two responses naming the same HCP are equal.
            return Utils.nullCompare(hcpName, other.getHcpName());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null name hashes to 0 through Objects.hashCode.
        return Objects.hashCode(hcpName);
    }
}
