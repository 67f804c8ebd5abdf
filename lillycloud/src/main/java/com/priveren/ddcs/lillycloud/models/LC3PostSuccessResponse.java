package com.priveren.ddcs.lillycloud.models;

import java.util.Objects;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

/**
 * Response holding only the id of the newly posted resource. Equality compares that id alone.
 */
public class LC3PostSuccessResponse {
    /**
     * the global, unique identifier of the newly posted resource, often a MongoDB
     * ObjectId
     */
    private String id;

    private static transient boolean[] $jacocoData;

    /**
     * Default constructor.
     */
    public LC3PostSuccessResponse() {
        boolean[] probes = $jacocoInit();
        probes[0] = true;
    }

    /**
     * get the global, unique identifier of the newly posted resource, often a
     * MongoDB ObjectId
     *
     * @return the global, unique identifier of the newly posted resource, often a
     *         MongoDB ObjectId
     */
    public String getId() {
        boolean[] probes = $jacocoInit();
        String id = this.id;
        probes[1] = true;
        return id;
    }

    /**
     * set the global, unique identifier of the newly posted resource, often a
     * MongoDB ObjectId
     *
     * @param id the global, unique identifier of the newly posted resource, often a
     *           MongoDB ObjectId
     */
    public void setId(String id) {
        boolean[] probes = $jacocoInit();
        this.id = id;
        probes[2] = true;
    }

    /**
     * string based equals comparison
     *
     * @param other object to be compared
     * @return if all properties are the same
     */
    @Override
    public boolean equals(Object other) {
        boolean result;
        boolean[] probes = $jacocoInit();
        // Null and objects of other types return false here. Probe 6 marks every false outcome.
        if (!(other instanceof LC3PostSuccessResponse)) {
            probes[3] = true;
            result = false;
            probes[6] = true;
        } else {
            // Reads the other side through getId, so an override of getId is honoured. Two null
            // ids compare equal.
            if (Objects.equals(this.id, ((LC3PostSuccessResponse) other).getId())) {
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
        return Objects.hashCode(this.id);
    }

    /**
     * Looks up the probes once and reuses the cached array on every later call.
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes;
        boolean[] data = $jacocoData;
        if (data != null) {
            probes = data;
        } else {
            // Eight probes cover indices 0 to 7 used in this class. Adding a probe means raising
            // this count.
            probes = Offline.getProbes(-3150015063105423928L, "com/lilly/ddcs/lillycloud/models/LC3PostSuccessResponse", 8);
            $jacocoData = probes;
        }
        return probes;
    }
}
