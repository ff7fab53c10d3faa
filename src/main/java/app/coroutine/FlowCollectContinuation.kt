package app.coroutine

import app.batch.BatchCallback
import kotlinx.coroutines.Job

/** Registers a callback for [addressKey] on the receiver, then runs [inner] with it.
 *  @param inner      suspend body to run for the address
 *  @param addressKey address object passed to the callback and to [inner] */
suspend fun Job.FlowCollectContinuation(
    inner: suspend (FlowHost) -> Unit,
    addressKey: FlowHost,
) {
    val stamp = BatchCallback(20, addressKey)
    // Registration happens before running the body, so the callback is already in place while it
    // runs.
    this.invokeOnCompletion(stamp)
    inner(addressKey)
}
