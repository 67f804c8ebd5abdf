/*
 * Maps the numeric injection error codes to named values, with any code not listed falling back to
 * UnknownError.
 */
package com.priveren.ddcs.lillyautoinjector.comm.models

enum class DeviceError(val errorCode: Int) {
    Success(0),
    CapTouchFail(1),
    AccelerometerFail(2),
    SerialUnprogrammed(5),
    SerialCorrupted(6),
    SerialUnknownError(7),
    KeyUnprogrammed(8),
    KeyCorrupt(9),
    KeyUnknownError(10),
    TokenUnprogrammed(11),
    TokenCorrupt(12),
    TokenUnknownError(13),
    BasecapReattached(101),
    StartTimeout(102),
    DurationTimeout(103),
    MemoryFault(201),
    PowerOnAccelAndCapTouchFail(3),
    DeviceRestarted(14),
    InjectionTooShort(104),
    FIFOOverflowed(202),
    DeviceTimerFailure(203),
    InjectionSummaryBadCRC(204),
    AccelSaturated(205),
    EventLogBadCRC(206),
    OTPCorrupt(207),
    UnknownError(255);

    companion object {
        /**
         * Matches by errorCode value rather than enum position, so the declaration order does not
         * matter. Unknown codes lose their numeric value once they are mapped.
         */
        operator fun invoke(errorCode: Int): DeviceError =
            values().firstOrNull { it.errorCode == errorCode } ?: UnknownError
    }
}
