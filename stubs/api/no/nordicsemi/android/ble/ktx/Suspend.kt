/*
 * Stand-in for Nordic's ble-ktx (not served here): the suspend forms of the three request kinds
 * that ConnectionManager awaits, built on each request's own done, fail and invalid callbacks.
 */
package no.nordicsemi.android.ble.ktx

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import no.nordicsemi.android.ble.ConnectRequest
import no.nordicsemi.android.ble.ReadRequest
import no.nordicsemi.android.ble.Request
import no.nordicsemi.android.ble.WriteRequest
import no.nordicsemi.android.ble.callback.DataReceivedCallback
import no.nordicsemi.android.ble.callback.DataSentCallback
import no.nordicsemi.android.ble.data.Data
import no.nordicsemi.android.ble.exception.InvalidRequestException
import no.nordicsemi.android.ble.exception.RequestFailedException

/** Connects, or throws RequestFailedException with the failure reason. */
suspend fun ConnectRequest.suspend() {
    suspendCancellableCoroutine { continuation ->
        done { continuation.resume(Unit) }
        awaitFailure(continuation)
        enqueue()
    }
}

/** Writes and gives the data that was sent. */
suspend fun WriteRequest.suspend(): Data = suspendCancellableCoroutine { continuation ->
    var sent = Data()
    with(DataSentCallback { _, data -> sent = data })
    done { continuation.resume(sent) }
    awaitFailure(continuation)
    enqueue()
}

/** Reads and gives the data that was received. */
suspend fun ReadRequest.suspend(): Data = suspendCancellableCoroutine { continuation ->
    var received = Data()
    with(DataReceivedCallback { _, data -> received = data })
    done { continuation.resume(received) }
    awaitFailure(continuation)
    enqueue()
}

private fun <T> Request.awaitFailure(continuation: CancellableContinuation<T>) {
    fail { _, status -> continuation.resumeWithException(RequestFailedException(this, status)) }
    invalid { continuation.resumeWithException(InvalidRequestException(this)) }
}
