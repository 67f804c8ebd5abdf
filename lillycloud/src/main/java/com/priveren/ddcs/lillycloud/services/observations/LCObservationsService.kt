/*
 * A body-less singleton whose members all come from LC3Initializer, typed with
 * ObservationsService.
 */
package com.priveren.ddcs.lillycloud.services.observations

import com.priveren.ddcs.lillycloud.services.LC3Initializer

object LCObservationsService : LC3Initializer<ObservationsService>()
