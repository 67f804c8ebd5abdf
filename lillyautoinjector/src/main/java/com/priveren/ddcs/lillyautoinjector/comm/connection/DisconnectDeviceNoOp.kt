/*
 * Serves as a disconnect action that does nothing when invoked.
 */
package com.priveren.ddcs.lillyautoinjector.comm.connection

internal object DisconnectDeviceNoOp : () -> Unit {

  override operator fun invoke() {
    /* no-op */
  }
}
