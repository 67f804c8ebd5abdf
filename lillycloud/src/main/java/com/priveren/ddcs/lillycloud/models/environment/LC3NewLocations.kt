/*
 * Wraps a list of LC3NewEnvironmentLocation items that share the same type parameter T.
 */
package com.priveren.ddcs.lillycloud.models.environment

data class LC3NewLocations<T>(val locations: List<LC3NewEnvironmentLocation<T>>)
