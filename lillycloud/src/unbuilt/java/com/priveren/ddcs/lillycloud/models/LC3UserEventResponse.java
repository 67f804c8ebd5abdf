/*
 * Response wrapper that pairs a meta block with a list of retrieved user events. equals compares
 * meta directly and the results list through Utils.nullListCompare.
 */
package com.priveren.ddcs.lillycloud.models;

import com.priveren.ddcs.lillycloud.Utils;

import java.util.List;

public class LC3UserEventResponse {

    private LC3Meta meta;

    private List<RetrievedLC3UserEvent> results;

    public LC3Meta getMeta() {
        return meta;
    }

    public void setMeta(LC3Meta meta) {
        this.meta = meta;
    }

    public List<RetrievedLC3UserEvent> getResults() {
        return results;
    }

    public void setResults(List<RetrievedLC3UserEvent> results) {
        this.results = results;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof LC3UserEventResponse) {
            LC3UserEventResponse lc3UserEventResponse = (LC3UserEventResponse) o;
            // meta must be non-null on this side, since equals is called on it directly. The
            // results are only compared when the meta values match.
            return this.meta.equals(lc3UserEventResponse.getMeta()) && Utils.nullListCompare(this.results, lc3UserEventResponse.getResults());
        }
        return false;
    }

}
