package com.priveren.ddcs.lillyautoinjector.comm

/**
 * LAIInjectorState
 * States of the injector and their raw byte values
 *
 */
enum class LAIInjectorState(val rawValue: Byte) {
    Initializing        (0x10),
    PreInjection        (0x20),
    Injecting           (0x30),
    InjectionComplete   (0x40),
    Connected           (0x50),
    InjectionError      (0x60),
    DeviceError         (0x70),
    Shutdown            (0x7F),
    Unknown             (0xFF.toByte());  // Also used for raw values that match no other state

    companion object {
        /**
         * Maps a received byte to its state, e.g. 0x30 gives Injecting. Any byte with no match
         * gives Unknown.
         */
        operator fun invoke(rawValue: Byte): LAIInjectorState =
            LAIInjectorState.entries.firstOrNull { it.rawValue == rawValue } ?: Unknown
    }
}
