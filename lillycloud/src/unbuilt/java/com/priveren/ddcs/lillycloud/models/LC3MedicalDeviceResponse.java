/*
 * Response wrapper that pairs a meta block with a list of retrieved medical devices. equals
 * compares meta directly and the results list through Utils.nullListCompare.
 */
package com.priveren.ddcs.lillycloud.models;

import com.priveren.ddcs.lillycloud.Utils;

import java.util.List;

public class LC3MedicalDeviceResponse {

    private LC3Meta meta;

    private List<RetrievedLC3MedicalDevice> results;

    public LC3Meta getMeta() {
        return meta;
    }

    public void setMeta(LC3Meta meta) {
        this.meta = meta;
    }

    public List<RetrievedLC3MedicalDevice> getResults() {
        return results;
    }

    public void setResults(List<RetrievedLC3MedicalDevice> results) {
        this.results = results;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof LC3MedicalDeviceResponse) {
            LC3MedicalDeviceResponse lc3MedicalDeviceResponse = (LC3MedicalDeviceResponse) o;
            // meta is dereferenced directly, so it must be non-null on this side. The results list
            // is only compared when the meta values match.
            return this.meta.equals(lc3MedicalDeviceResponse.getMeta()) && Utils.nullListCompare(this.results, lc3MedicalDeviceResponse.getResults());
        }
        return false;
    }

}
