/*
 * Holds a list of observations that share payload type O, with Lombok-generated accessors.
 */
package com.priveren.ddcs.lillycloud.models.observations;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class LC3ObservationsBatch<O> {
    private List<LC3Observation<O>> observations;
}
