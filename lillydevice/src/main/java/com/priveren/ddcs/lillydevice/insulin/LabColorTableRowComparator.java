package com.priveren.ddcs.lillydevice.insulin;

import java.util.Comparator;

/**
 * LabColorTableRowComparator contains a comparator for comparing LabColorTableRow by sigma distance.
 */
public class LabColorTableRowComparator {
    /**
     * Sorts ascending by sigmaDistance, so the nearest row comes first and Double.compare puts NaN
     * distances last. Each comparison recomputes both distances.
     */
    private LabColorTableRowComparator() {
    }

    /**
     * Comparator for the {@link LabColorTableRow} based on the sigma distance.
     */
    public static final Comparator<LabColorTableRow> SIGMA_COLOR_DISTANCE_COMPARATOR = (o1, o2) -> Double.compare(o1.sigmaDistance(), o2.sigmaDistance());
}
