/*
 * Two lifecycle states, each pairing a lowercase label with an integer value.
 */
package com.priveren.ddcs.lillyanalytics.lifecyclestates

enum class LifecycleStates(private val stateName: String, private val stateValue: Int) {
    ACTIVE(stateName = "active", stateValue = 0),
    BACKGROUND(stateName = "background", stateValue = 1);

    /**
     * String conversion yields the label, so BACKGROUND prints as "background" rather than the
     * constant name.
     */
    override fun toString(): String = stateName
}
