/*
 * Carries one page of share records, with meta beside the results list, and builds equals and
 * hashCode from both fields, so two responses match only when their meta and results both match.
 */
package com.priveren.ddcs.lillycloud.models;

import com.priveren.ddcs.lillycloud.Utils;

import java.util.List;
import java.util.Objects;

public class LC3HCPDataShareResponse {
    private LC3Meta meta;
    private List<LC3HCPDataShare> results;

    public LC3Meta getMeta() {
        return meta;
    }

    public void setMeta(LC3Meta meta) {
        this.meta = meta;
    }

    public List<LC3HCPDataShare> getResults() {
        return results;
    }

    /**
     * The list reference is stored as given and not copied, so later changes to that list show
     * through getResults.
     */
    public void setResults(List<LC3HCPDataShare> results) {
        this.results = results;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof LC3HCPDataShareResponse) {
            LC3HCPDataShareResponse other = (LC3HCPDataShareResponse) obj;
            // meta may be unset on either side. results goes through
            // Utils.nullListCompare instead.
            return Objects.equals(meta, other.getMeta()) &&
                    Utils.nullListCompare(results, other.getResults());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Objects.hash folds in the list's own hashCode, which for a java.util.List depends on
        // element order.
        return Objects.hash(meta, results);
    }
}
