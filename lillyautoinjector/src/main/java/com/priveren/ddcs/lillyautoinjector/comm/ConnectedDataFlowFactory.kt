/*
 * Creates a new shared flow of string and boolean pairs on every call, with no replay, for callers
 * that each need their own stream.
 */
package com.priveren.ddcs.lillyautoinjector.comm

import kotlin.Pair
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

internal object ConnectedDataFlowFactory :
    () -> MutableSharedFlow<Pair<String, Boolean>> {
    /**
     * With 64 extra slots and oldest-value dropping, emit never suspends; once the buffer is full,
     * a slow subscriber loses the oldest pairs.
     */
    override operator fun invoke(): MutableSharedFlow<Pair<String, Boolean>> =
        MutableSharedFlow(extraBufferCapacity = 64, onBufferOverflow = BufferOverflow.DROP_OLDEST)
}
