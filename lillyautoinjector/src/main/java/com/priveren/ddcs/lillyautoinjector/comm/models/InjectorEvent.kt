/*
 * Pairs a timestamp with an injector event type decoded from a numeric operation code, where any
 * code not in the table falls back to EMPTY.
 */
package com.priveren.ddcs.lillyautoinjector.comm.models

data class InjectorEvent(val timestampValue: Int, val eventCode: EventCode) {
    constructor(timestampValue: Int, operationCode: Int) : this(timestampValue, EventCode(operationCode))

    enum class EventCode(val value: Int, val description: String = "") {
        BASECAP_REATTACH(0x1, "Basecap reinsertion"),
        TOUCH_CONTACT_MADE(0x2, "Capacitive Touch - Contact made"),
        TOUCH_CONTACT_BROKEN(0x3, "Capacitive Touch - Contact broken"),
        ACCELEROMETER_SHOCK(0x4, "Accelerometer Shock"),
        EMPTY(0x0, "Unknown Event");

        companion object {
            /**
             * Searches the entries in a linear scan, so 0x3 gives TOUCH_CONTACT_BROKEN and 0x9
             * gives EMPTY.
             */
            operator fun invoke(operationCode: Int): EventCode =
                    EventCode.values().firstOrNull { it.value == operationCode } ?: EMPTY
        }
    }
}
