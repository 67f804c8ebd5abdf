/*
 * Creates a new shared flow of string-and-flag pairs on each call.
 */
package com.priveren.ddcs.lillyautoinjector.comm.connection

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

internal object ConnectedDataFlowProvider : () -> MutableSharedFlow<Pair<String, Boolean>> {

  override fun invoke(): MutableSharedFlow<Pair<String, Boolean>> {

    // New collectors receive the latest pair, and when the buffer fills the oldest value is
    // dropped so emitters never suspend.
    return MutableSharedFlow(
      replay = 1,
      extraBufferCapacity = 64,
      onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
  }
}
