/*
 * Wraps one data-sharing code string in a mutable object whose equals and hashCode both depend on
 * that string alone.
 */
package com.priveren.ddcs.lillycloud.models;

import com.priveren.ddcs.lillycloud.Utils;

import java.util.Objects;

public class LC3HCPDataShareCode {

    private String dataSharingCode;

    public String getDataSharingCode() {
        return dataSharingCode;
    }

    public void setDataSharingCode(String dataSharingCode) {
        this.dataSharingCode = dataSharingCode;
    }

    @Override
    public boolean equals(Object obj) {
        // Null and other types fail instanceof and reach the false return.
        if (obj instanceof LC3HCPDataShareCode) {
            LC3HCPDataShareCode other = (LC3HCPDataShareCode) obj;
            // The code string is the only field, so it alone decides equality.
            return Utils.nullCompare(dataSharingCode, other.getDataSharingCode());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Objects.hashCode gives 0 for a null code, so an unset instance still hashes.
        return Objects.hashCode(dataSharingCode);
    }
}
