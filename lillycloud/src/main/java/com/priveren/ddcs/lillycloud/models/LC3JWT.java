package com.priveren.ddcs.lillycloud.models;

import java.util.Objects;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

/**
 * Holds a single JWT string. Equality depends only on that string, so two new instances compare
 * equal.
 */
public class LC3JWT {
    /**
     * a JWT acquired from OWS authorization
     */
    private String jwt;

    /**
     * Shared by all instances and null until the first call to $jacocoInit.
     */
    private static transient boolean[] $jacocoData;

    /**
     * Default constructor.
     */
    public LC3JWT() {
        boolean[] probes = $jacocoInit();
        probes[0] = true;
    }

    /**
     * return a JWT acquired from OWS authorization
     *
     * @return a JWT acquired from OWS authorization
     */
    public String getJwt() {
        boolean[] probes = $jacocoInit();
        String jwt = this.jwt;
        probes[1] = true;
        return jwt;
    }

    /**
     * assign a JWT acquired from OWS authorization
     *
     * @param jwt a JWT acquired from OWS authorization
     */
    public void setJwt(String jwt) {
        boolean[] probes = $jacocoInit();
        this.jwt = jwt;
        probes[2] = true;
    }

    /**
     * string based equals comparison
     *
     * @param other object to be compared
     * @return if the value properties are the same
     */
    @Override
    public boolean equals(Object other) {
        boolean result;
        boolean[] probes = $jacocoInit();
        // Returns false for null or any other type. Two instances whose jwt is null compare equal,
        // because Objects.equals treats two nulls as equal.
        if (!(other instanceof LC3JWT)) {
            probes[3] = true;
            result = false;
            probes[6] = true;
        } else {
            if (Objects.equals(this.jwt, ((LC3JWT) other).getJwt())) {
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
        return Objects.hashCode(this.jwt);
    }

    /**
     * Fetches the probe array from the JaCoCo runtime on first use and caches it. Every method
     * calls this before marking its probe.
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes;
        boolean[] data = $jacocoData;
        if (data != null) {
            probes = data;
        } else {
            // The size 8 must exceed the highest probe index used in this class, which is 7.
            probes = Offline.getProbes(7852541939786754079L, "com/lilly/ddcs/lillycloud/models/LC3JWT", 8);
            $jacocoData = probes;
        }
        return probes;
    }
}
