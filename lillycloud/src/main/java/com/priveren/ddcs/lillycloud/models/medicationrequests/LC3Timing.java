/*
 * Holds a timing event string. equals compares events with Objects.equals and hashCode uses
 * Objects.hashCode of the same field, so equal timings always hash alike and null events are
 * allowed. LC3DosageInstruction's equality and hash call through to these two methods.
 */
package com.priveren.ddcs.lillycloud.models.medicationrequests;

import java.util.Objects;
import org.jacoco.agent.rt.internal_b6258fc.Offline;

public class LC3Timing {
    private String event;
    private static transient boolean[] $jacocoData;

    public LC3Timing() {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[0] = true;
    }

    public String getEvent() {
        boolean[] $jacocoInit = $jacocoInit();
        String event = this.event;
        $jacocoInit[1] = true;
        return event;
    }

    public void setEvent(String event) {
        boolean[] $jacocoInit = $jacocoInit();
        this.event = event;
        $jacocoInit[2] = true;
    }

    /**
     * Compares the events null-safely, so a null event equals only another null one. Null or
     * another type gives false.
     */
    @Override
    public boolean equals(Object o) {
        boolean equal;
        boolean[] $jacocoInit = $jacocoInit();
        if (!(o instanceof LC3Timing)) {
            $jacocoInit[3] = true;
            equal = false;
            $jacocoInit[6] = true;
        } else if (Objects.equals(this.event, ((LC3Timing) o).getEvent())) {
            equal = true;
            $jacocoInit[5] = true;
        } else {
            $jacocoInit[4] = true;
            equal = false;
            $jacocoInit[6] = true;
        }
        // Every path ends here, so probe 7 marks a finished call; probe 5 means true and probe 6
        // means false.
        $jacocoInit[7] = true;
        return equal;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.event);
    }

    private static boolean[] $jacocoInit() {
        boolean[] data = $jacocoData;
        if (data != null) {
            return data;
        }
        // Eight probes: the constructor, the getter, the setter and five for the branches of
        // equals.
        boolean[] probes = Offline.getProbes(-3936300857298318086L, "com/lilly/ddcs/lillycloud/models/medicationrequests/LC3Timing", 8);
        $jacocoData = probes;
        return probes;
    }
}
