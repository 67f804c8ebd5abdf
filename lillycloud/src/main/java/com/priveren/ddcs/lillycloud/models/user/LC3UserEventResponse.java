package com.priveren.ddcs.lillycloud.models.user;

import com.priveren.ddcs.lillycloud.Utils;
import com.priveren.ddcs.lillycloud.models.LC3Meta;

import java.util.List;
import java.util.Objects;

/**
 * Pairs an LC3Meta with a list of RetrievedLC3UserEvent; both start null.
 */
public class LC3UserEventResponse  {
    private LC3Meta meta;
    private List<RetrievedLC3UserEvent> results;

    public LC3UserEventResponse() {
    }

    /**
     * Returns the meta information.
     * @return LC3Meta
     */
    public LC3Meta getMeta() {
        return this.meta;
    }

    /**
     * Sets the meta information.
     * @param meta
     */
    public void setMeta(LC3Meta meta) {
        this.meta = meta;
    }

    /**
     * Returns the list of user events.
     * @return List of RetrievedLC3UserEvent
     */
    public List <RetrievedLC3UserEvent> getResults() {
        return this.results;
    }

    /**
     * Set the list of user events.
     * @param results
     */
    public void setResults(List <RetrievedLC3UserEvent> results) {
        // The list is kept by reference, so changes made to it after this call change this
        // response, and getResults hands back that same list.
        this.results = results;
    }

    /**
     * Returns if object is equal to the reference object.
     * @param obj the reference object with which to compare
     * @return boolean whether the objects are considered equal
     */
    public boolean equals(Object obj) {
        if(!(obj instanceof LC3UserEventResponse)) return false;

        LC3UserEventResponse other = (LC3UserEventResponse)obj;
        // meta is checked first; the list is only compared when meta matches.
        return Utils.nullCompare(this.meta, other.getMeta())
                && Utils.nullListCompare(this.results, other.getResults());
    }

    @Override
    public int hashCode() {
        return Objects.hash(meta, results);
    }
}
