package com.priveren.ddcs.lillycloud.models;

import java.util.Objects;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

/**
 * Wraps a single agent. Equality is delegated to the agent.
 */
public class LC3Requester {
    /**
     * the LCP agent belonging to the requester of the data
     */
    private LC3Agent agent;

    private static transient boolean[] $jacocoData;

    /**
     * Default constructor.
     */
    public LC3Requester() {
        boolean[] probes = $jacocoInit();
        probes[0] = true;
    }

    /**
     * get the LCP agent belonging to the requester of the data
     *
     * @return the LCP agent belonging to the requester of the data
     */
    public LC3Agent getAgent() {
        boolean[] probes = $jacocoInit();
        LC3Agent agent = this.agent;
        probes[1] = true;
        return agent;
    }

    /**
     * set the LCP agent belonging to the requester of the data
     *
     * @param agent the LCP agent belonging to the requester of the data
     */
    public void setAgent(LC3Agent agent) {
        boolean[] probes = $jacocoInit();
        this.agent = agent;
        probes[2] = true;
    }

    /**
     * equals comparison
     *
     * @param other object to be compared
     * @return if all properties are the same
     */
    @Override
    public boolean equals(Object other) {
        boolean result;
        boolean[] probes = $jacocoInit();
        if (!(other instanceof LC3Requester)) {
            probes[3] = true;
            result = false;
            probes[6] = true;
        } else {
            // Two requesters with null agents are equal. Otherwise the result is whatever this
            // agent's equals returns for the other agent, so it depends on LC3Agent.
            if (Objects.equals(this.agent, ((LC3Requester) other).getAgent())) {
                probes[5] = true;
                result = true;
            } else {
                probes[4] = true;
                result = false;
                probes[6] = true;
            }
        }
        probes[7] = true;
        return result;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.agent);
    }

    /**
     * Returns the cached probe array, fetching it once on first use.
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes;
        boolean[] data = $jacocoData;
        if (data != null) {
            probes = data;
        } else {
            // Eight probes cover indices 0 to 7.
            probes = Offline.getProbes(3991317338442071980L, "com/lilly/ddcs/lillycloud/models/LC3Requester", 8);
            $jacocoData = probes;
        }
        return probes;
    }
}
